/*
 * A settings menu. Two rows open MoreSetting with different extra values so it shows one or the
 * other option, a third row opens a link through openStoreLink, and the back text finishes the
 * screen. Back presses may route to drawer, depending on an extra the starter passed.
 */
package com.raldazo.app.albboxl0kale33;

import static io.lookup.ShortTable.decode;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Settings extends AppCompatActivity {

    RelativeLayout generalLayout, playerLayout, rateLayout;
    TextView backText;

    /**
     * Uses the same pattern as MainActivity.openUrl: an intent with the decode(551) action on a
     * fixed uri, and a long toast instead of a crash when no activity can handle it.
     */
    private void openStoreLink() {
        Uri webpage = Uri.parse(decode(550));
        Intent intent = new Intent(decode(551), webpage);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, decode(552), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {

        // The decode(548) extra must be present, or equals() throws on null.
        String dat = getIntent().getStringExtra(decode(548));
        // When it matches, drawer is started and this screen finishes. super.onBackPressed() still
        // runs afterwards in both cases.
        if (dat.equals(decode(549))){
            Intent intent = new Intent(Settings.this, drawer.class);
            startActivity(intent);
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

        backText = (TextView) findViewById(R.id.back);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        generalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Settings.this, MoreSetting.class);
                // The two rows differ only in the extra value, which MoreSetting uses to choose
                // between its checkbox and radio group.
                intent.putExtra(decode(544), decode(545));
                startActivity(intent);
            }
        });
        playerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.this, MoreSetting.class);
                intent.putExtra(decode(546), decode(547));
                startActivity(intent);
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink();
            }
        });

    }
}
