/*
 * Edits one of two preference options, chosen by a string extra. It presets a checkbox and two
 * radio buttons from stored values, shows either the checkbox or the radio group, and on save
 * writes the choice back to shared preferences, finishes and shows a toast. Settings starts it
 * with one of two different extra values.
 */
package com.raldazo.app.albboxl0kale33;

import static io.lookup.ShortTable.decode;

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

public class MoreSetting extends AppCompatActivity {

    CheckBox checkBox;
    RadioGroup radioGroup;
    RadioButton firstRadio, secondRadio;
    Button saveButton, backButton;
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);



        checkBox = (CheckBox) findViewById(R.id.radioButton);
        firstRadio = (RadioButton) findViewById(R.id.radioButton2);
        secondRadio = (RadioButton) findViewById(R.id.radioButton3);
        titleText = (TextView) findViewById(R.id.textView3);

        backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.rg);

        SharedPreferences sharedPreferences = getSharedPreferences(decode(504), MODE_PRIVATE);
        // When nothing is stored, the decode(506) default is used, and the checkbox is ticked only
        // if the value equals decode(507).
        String visibility = sharedPreferences.getString(decode(505), decode(506));
        if (visibility.equals(decode(507))){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
        String selNum = sharedPreferences.getString(decode(508), decode(509));
        String interval = sharedPreferences.getString(decode(511), decode(512));
        // The first test wins. The first radio is checked on a selNum match, the second only on an
        // interval match, and neither otherwise.
        if (selNum.equals(decode(510))){

            firstRadio.setChecked(true);
            secondRadio.setChecked(false);

        }else if (interval.equals(decode(513))){
            firstRadio.setChecked(false);
            secondRadio.setChecked(true);
        }else {
            firstRadio.setChecked(false);
            secondRadio.setChecked(false);
        }

        // getStringExtra returns null when the extra is missing, and then equals() throws, so the
        // activity must be started with this extra.
        String data = getIntent().getStringExtra(decode(514));

        // Only one control is visible at a time. The save handler below rereads the extra under
        // decode(491) to decide which control's value to store.
        if (data.equals(decode(515))){
            checkBox.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.GONE);
            titleText.setText(decode(516));
        }else {
            titleText.setText(decode(517));
            checkBox.setVisibility(View.GONE);
            radioGroup.setVisibility(View.VISIBLE);
        }
        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toastMessage;
                String extra = getIntent().getStringExtra(decode(491));


                if (extra.equals(decode(492))){
                    // A radio button must be checked. With none, the id is -1, findViewById finds
                    // no view and nothing is saved. The saved value is the button's label text.
                    int radioId = radioGroup.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton) findViewById(radioId);
                    if (radioButton == null) {
                        return;
                    }
                    SharedPreferences.Editor editor = getSharedPreferences(decode(493), MODE_PRIVATE).edit();
                    // The stored value is the checked button's label text, not its id.
                    editor.putString(decode(494), radioButton.getText().toString());
                    editor.apply();

                    finish();
                    toastMessage = decode(495);

                }else {

                    // Ticked and unticked each store a fixed string, so the saved value never
                    // depends on the checkbox label.
                    if (checkBox.isChecked()) {
                        SharedPreferences.Editor editor = getSharedPreferences(decode(496), MODE_PRIVATE).edit();
                        editor.putString(decode(497), decode(498));
                        editor.apply();

                        finish();
                        toastMessage = decode(499);
                    } else {
                        SharedPreferences.Editor editor = getSharedPreferences(decode(500), MODE_PRIVATE).edit();
                        editor.putString(decode(501), decode(502));
                        editor.apply();
                        finish();
                        toastMessage = decode(503);
                    }

                }

                // The toast still appears after finish(), because finishing takes effect only
                // after this handler returns.
                Toast.makeText(MoreSetting.this, toastMessage, Toast.LENGTH_SHORT).show();
            }
        });


    }
}
