/*
 * Presents three tappable rows and a back control. Two rows open MoreSettingActivity with
 * different values of one extra, which that screen uses to choose between checkbox mode and radio
 * mode. The third row tries to open a rating page through an implicit intent. Pressing the system
 * back key can redirect to MainActivity2, depending on an extra this activity was started with.
 */
package com.raldazo.app.albb0xlokale33;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldazo.app.albboxl0kale33.R;

import io.lookup.ShortTable;

public class SettingsActivity extends AppCompatActivity {



    RelativeLayout generalLayout, playerLayout, rateLayout;
    TextView backButton;


    /**
     * Builds an intent from a decoded action and URI. If no installed app handles it,
     * ActivityNotFoundException is caught and a long toast is shown instead of crashing.
     */
    private void openRatePage(){
        Uri uri = Uri.parse(ShortTable.decode(394));
        Intent goToMarket = new Intent(ShortTable.decode(395), uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {

            Toast.makeText(SettingsActivity.this, ShortTable.decode(396),   Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {

        // The extra is read on every back press. On a match MainActivity2 is started and this
        // activity finishes. super.onBackPressed() still runs afterwards in both cases.
        String action = getIntent().getStringExtra(ShortTable.decode(392));

        if (action.equals(ShortTable.decode(393))){
            Intent i = new Intent(this, MainActivity2.class);



            startActivity(i);

            finish();
        }


        super.onBackPressed();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);



        generalLayout = (RelativeLayout) findViewById(R.id.ge);
        playerLayout = (RelativeLayout) findViewById(R.id.player);
        rateLayout = (RelativeLayout) findViewById(R.id.rate);
        backButton = (TextView) findViewById(R.id.back);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // The on-screen back control only finishes, so it skips the MainActivity2 redirect
                // done in onBackPressed.
                finish();

            }
        });

        generalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Each of the two rows passes a different value for the mode extra, and
                // MoreSettingActivity compares that value to pick which control it shows.
                Intent intent = new Intent(SettingsActivity.this, MoreSettingActivity.class);
                intent.putExtra(ShortTable.decode(388), ShortTable.decode(389));
                startActivity(intent);

            }
        });




        playerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {




                Intent intent = new Intent(SettingsActivity.this, MoreSettingActivity.class);
                intent.putExtra(ShortTable.decode(390), ShortTable.decode(391));
                startActivity(intent);

            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openRatePage();
            }
        });
    }
}
