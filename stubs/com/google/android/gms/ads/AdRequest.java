package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad request (the ad library is not served). It carries nothing: the
 * stand-in ad network never fills a request, whatever it asks for.
 */
public final class AdRequest {

    /** The network answered but had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
