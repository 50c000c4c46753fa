package com.github.javiersantos.piracychecker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.piracychecker.activities.LicenseActivity;
import com.github.javiersantos.piracychecker.enums.Display;
import com.github.javiersantos.piracychecker.enums.PirateApp;

/**
 * Stand-in for PiracyChecker (the library is not served). The licence check stays in force: the
 * stand-in licence server always refuses, and no key, flag or setting passes it. {@link #start()}
 * posts the refusal to the main looper, as a server answers later: it always opens
 * {@link LicenseActivity} on the given layout and finishes the calling activity.
 */
public class PiracyChecker {

    private final Context context;
    private int layoutId;

    public PiracyChecker(Context context) {
        this.context = context;
    }

    /**
     * The key is ignored here, unlike in the library, which checks the licence with Google Play;
     * start() refuses whatever is passed.
     */
    public PiracyChecker enableGooglePlayLicensing(String licenseKey) {
        return this;
    }

    public PiracyChecker enableUnauthorizedAppsCheck(boolean enabled) {
        return this;
    }

    public PiracyChecker addAppToCheck(PirateApp app) {
        return this;
    }

    public PiracyChecker display(Display display) {
        return this;
    }

    public PiracyChecker withActivityLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                refuse();
            }
        });
    }

    private void refuse() {
        Intent intent = new Intent(context, LicenseActivity.class);
        intent.putExtra(LicenseActivity.EXTRA_LAYOUT, layoutId);
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
