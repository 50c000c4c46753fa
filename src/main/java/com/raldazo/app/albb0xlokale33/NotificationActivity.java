/*
 * Shows a banner ad and the current date, formatted with a pattern, in a text view. A back control
 * closes the screen.
 */
package com.raldazo.app.albb0xlokale33;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raldazo.app.albboxl0kale33.R;

import io.lookup.ShortTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NotificationActivity extends AppCompatActivity {


    TextView dateTv;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);


        // A new ad request is built and loaded on every creation of this screen.
        adView = (AdView) findViewById(R.id.adView12);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        dateTv = (TextView) findViewById(R.id.date);


        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });




        // The format uses the device's default locale and time zone. The time is captured once, so
        // the text does not update while the screen stays open.
        SimpleDateFormat sdfDate = new SimpleDateFormat(ShortTable.decode(65));
        String strDate = sdfDate.format(Calendar.getInstance().getTime());
        dateTv.setText(strDate);
    }

    /**
     * This field is declared after onCreate, but it is still an instance field, so the assignment
     * in onCreate works.
     */
    TextView backButton;
}
