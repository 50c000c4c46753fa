/*
 * Shows one of two settings controls, a checkbox or a pair of radio buttons, and saves the user's
 * choice to private SharedPreferences. An intent extra decides which control is visible, and
 * onCreate first restores both controls from values already stored. Pressing save reads the mode
 * extra again under its own key, writes the chosen value from that control, closes the screen and
 * then shows a toast. The back button only finishes the activity and writes nothing.
 */
package com.raldazo.app.albb0xlokale33;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raldazo.app.albboxl0kale33.R;

import io.lookup.ShortTable;

public class MoreSettingActivity extends AppCompatActivity {

    Button saveButton, backButton;
    CheckBox checkBox;
    RadioButton firstRadio, secondRadio;
    TextView statusText;
    RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);


        // The checkbox is looked up under the id radioButton, and the two radio buttons under
        // radioButton2 and radioButton3. These casts only hold if the layout gives those ids to
        // views of exactly these types.
        checkBox = (CheckBox) findViewById(R.id.radioButton);
        firstRadio = (RadioButton) findViewById(R.id.radioButton2);
        secondRadio = (RadioButton) findViewById(R.id.radioButton3);
        statusText = (TextView) findViewById(R.id.textView3);
        backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });
        // radioGroup must be assigned here, before the visibility switch below, and the save
        // handler uses it later.
        radioGroup = (RadioGroup) findViewById(R.id.rg);


            // Preferences are read once, at creation, only to restore the checkbox. If the key is
            // absent the default from decode(53) is compared instead. Any value other than the one
            // from decode(54) leaves the box unchecked.
            SharedPreferences sharedPreferences = getSharedPreferences(ShortTable.decode(51), Context.MODE_PRIVATE);
            String tview = sharedPreferences.getString(ShortTable.decode(52), ShortTable.decode(53));
            if (tview.equals(ShortTable.decode(54))) {

                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }


        // There are three outcomes: the first radio is checked, or the second is, or neither is.
        // The first test uses this stored value, and the else-if reads its own key and default
        // again.
        String player = sharedPreferences.getString(ShortTable.decode(55), ShortTable.decode(56));
        if (player.equals(ShortTable.decode(57))) {
            firstRadio.setChecked(true);
            secondRadio.setChecked(false);
        }
         else if (sharedPreferences.getString(ShortTable.decode(58), ShortTable.decode(59)).equals(ShortTable.decode(60))) {
            firstRadio.setChecked(false);
            secondRadio.setChecked(true);
        } else {
            firstRadio.setChecked(false);
            secondRadio.setChecked(false);
        }


        // The extra chooses the mode. On a match the checkbox is shown and the radio group is set
        // to GONE, so it takes no layout space; otherwise the reverse happens. SettingsActivity
        // passes this extra with a different value for each of its two rows.
        String action = getIntent().getStringExtra(ShortTable.decode(61));
        if (action.equals(ShortTable.decode(62))){
            checkBox.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.GONE);
            statusText.setText(ShortTable.decode(63));
        }else{
            statusText.setText(ShortTable.decode(64));
            checkBox.setVisibility(View.GONE);
            radioGroup.setVisibility(View.VISIBLE);
        }


        saveButton = (Button) findViewById(R.id.save);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads the mode extra again, under its own key, to pick which control
                // to save. That choice has to agree with the mode chosen in onCreate, or the value
                // is saved from the control that is hidden.
                String action = getIntent().getStringExtra(ShortTable.decode(38));
                if (action.equals(ShortTable.decode(39))){


                    // A radio button must be checked before saving. With none checked the id is
                    // -1, findViewById returns null and nothing is saved.
                    int selectedId = radioGroup.getCheckedRadioButtonId();

                    // find the radio button by returned id
                    RadioButton radioButton = (RadioButton) findViewById(selectedId);
                    if (radioButton == null) {
                        return;
                    }

                    // The stored value is the checked button's visible label text, so renaming a
                    // label changes what gets written.
                    SharedPreferences settings = getSharedPreferences(ShortTable.decode(40), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString(ShortTable.decode(41), radioButton.getText().toString());
                    editor.apply();
                    // finish() only schedules the close, so the toast built after it still
                    // appears.
                    finish();
                    Toast toast = Toast.makeText(MoreSettingActivity.this, ShortTable.decode(42),
                            Toast.LENGTH_SHORT);
                    toast.show();



                }else{
                    // Both branches write the same kind of entry with one of two fixed values, so
                    // after any save through the checkbox mode the key always holds a value.
                    if (checkBox.isChecked()) {
                        SharedPreferences settings = getSharedPreferences(ShortTable.decode(43), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(ShortTable.decode(44), ShortTable.decode(45));
                        editor.apply();
                        finish();
                        Toast toast = Toast.makeText(MoreSettingActivity.this, ShortTable.decode(46),
                                Toast.LENGTH_SHORT);
                        toast.show();
                    } else {

                        SharedPreferences settings = getSharedPreferences(ShortTable.decode(47), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(ShortTable.decode(48), ShortTable.decode(49));
                        editor.apply();
                        finish();
                        Toast toast = Toast.makeText(MoreSettingActivity.this, ShortTable.decode(50),
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }

                }



            }
        });




    }
}
