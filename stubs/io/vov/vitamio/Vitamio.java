package io.vov.vitamio;

import android.content.Context;

/**
 * Stand-in for the Vitamio video engine's set-up check (the engine is not served and not
 * rebuilt). Playback goes to Android's own {@link android.widget.VideoView}, so there is nothing to
 * initialise and the check always passes.
 */
public final class Vitamio {

    private Vitamio() {
    }

    /**
     * The context is never read.
     */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
