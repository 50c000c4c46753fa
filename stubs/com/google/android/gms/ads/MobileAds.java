package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's start-up call (the ad library is not served). There is no ad network to
 * set up, so it does nothing.
 */
public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Both arguments are ignored.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
