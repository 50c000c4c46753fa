/*
 * A screen that loads a banner ad, shows today's date in the decode(522) pattern and closes when
 * the back text is tapped.
 */
package com.raldazo.app.albboxl0kale33;

import static io.lookup.ShortTable.decode;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Notification extends AppCompatActivity {
    TextView dateText;

    private AdView bannerAd;

    TextView backText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // adView12 must be an AdView in this layout, or the cast throws. The ad loads once when
        // the screen is created.
        bannerAd = (AdView) findViewById(R.id.adView12);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        dateText = (TextView) findViewById(R.id.date);
        backText = (TextView) findViewById(R.id.back);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String date = new SimpleDateFormat(decode(522)).format(Calendar.getInstance().getTime());
        dateText.setText(date);

    }
}
