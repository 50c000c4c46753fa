package io.vov.vitamio;

/**
 * Stand-in for the Vitamio video engine's player (the engine is not served and not rebuilt). It
 * wraps the {@link android.media.MediaPlayer} of Android's VideoView that really plays, and carries
 * the three listener types the app implements.
 */
public class MediaPlayer {

    private final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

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
