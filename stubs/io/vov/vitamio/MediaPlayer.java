package io.vov.vitamio;

/**
 * Stand-in for the Vitamio video engine's player (the engine is not served and not rebuilt). It
 * carries the three listener types the app implements; the app's listeners use no member of it.
 */
public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }
}
