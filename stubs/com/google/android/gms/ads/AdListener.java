package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener (the ad library is not served). Every callback is empty;
 * callers override the ones they need. With the stand-in network only
 * {@link #onAdFailedToLoad(int)} is ever called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
