package com.github.javiersantos.piracychecker.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Part of the PiracyChecker stand-in (the library is not served): the screen shown when the
 * licence is refused. It shows the layout whose id the checker passes in {@link #EXTRA_LAYOUT}.
 */
public class LicenseActivity extends Activity {

    public static final String EXTRA_LAYOUT = "layout";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getIntent().getIntExtra(EXTRA_LAYOUT, 0));
    }
}
