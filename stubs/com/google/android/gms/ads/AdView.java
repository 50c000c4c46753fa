package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for AdMob's banner view (the ad library is not served). It is an empty view that
 * layouts can hold; it never shows an ad. A load is answered later on the main looper with
 * {@link AdRequest#ERROR_CODE_NO_FILL} to the listener set at that time.
 */
public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * The request is ignored here; AdMob's view would use it to fetch an ad.
     */
    public void loadAd(AdRequest request) {
        NoFill.answer(new NoFill.ListenerSource() {
            @Override
            public AdListener currentListener() {
                return adListener;
            }
        });
    }
}
