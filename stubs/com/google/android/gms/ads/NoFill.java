package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the AdMob stand-in: the ad network's answer to a load. The network never has an ad, so
 * the answer is always {@link AdRequest#ERROR_CODE_NO_FILL}. It is posted to the main looper, as a
 * real network answers later, and goes to the listener that is set when the answer arrives. Nothing
 * is loaded again from here.
 */
final class NoFill {

    interface ListenerSource {
        AdListener currentListener();
    }

    private NoFill() {
    }

    static void answer(final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.currentListener();
                // With no listener set, the no-fill answer is dropped; it is not kept for a
                // listener set later.
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
