/*
 * Tests MainActivity's countdown dialog. A tile opens a countdown that closes after ten seconds
 * and then starts TvPlay5. A remote ad counts down and only closes. A remote ad that arrives while
 * a tile's countdown is showing is ignored. The real timer is cancelled and the timer task is run
 * by hand, so each run is one simulated second and the tests need no waiting.
 */
package com.raldazo.app.albboxl0kale33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    /**
     * The static fields are read each time run() is called, so each call reaches the timer and
     * task made by the latest click or remote ad.
     */
    static final Runnable CANCEL = new Runnable() {
        @Override
        public void run() {
            MainActivity.adTimer.cancel();
        }
    };

    static final Runnable TASK = new Runnable() {
        @Override
        public void run() {
            MainActivity.adTimerTask.run();
        }
    };

    /** Runs the count by hand after stopping its real-time timer; returns the dialog's label. */
    public static String tick(Runnable cancel, Runnable task, int times) {
        // Cancelling first keeps the real timer from ticking alongside the manual runs and
        // shifting the count.
        cancel.run();
        for (int i = 0; i < times; i++) {
            task.run();
        }
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.countDown)).getText().toString();
    }

    /** Clicks each countdown tile, counts 10 s down and expects the dialog to close into player. */
    public static void checkTiles(Class<? extends Activity> home, Runnable cancel, Runnable task,
                                  String oneLeft, String noneLeft, Intent player) {
        for (int tile : new int[] {R.id.relativeLayout2, R.id.textView2}) {
            Activity a = Robolectric.buildActivity(home).setup().get();
            // Clears earlier starts so the assertions below only see intents from this click.
            shadowOf(a).clearNextStartedActivities();
            a.findViewById(tile).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            // Ten runs leave "1" showing with the dialog open and nothing started. The eleventh
            // run reaches "0", closes the dialog and starts the player.
            assertEquals(oneLeft, tick(cancel, task, 10));
            assertTrue(d.isShowing());
            assertNull(shadowOf(a).getNextStartedActivity());
            assertEquals(noneLeft, tick(cancel, task, 1));
            assertFalse(d.isShowing());
            // Intents are compared through toUri(0), which includes the component and the extras,
            // because Intent has no value equality.
            assertEquals(player.toUri(0), shadowOf(a).getNextStartedActivity().toUri(0));
        }
    }

    /** Ticks a remote countdown opened for 2 s: it closes and opens nothing. */
    public static void checkRemote(Activity a, Runnable cancel, Runnable task, String noneLeft) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A 2-second remote countdown reaches "0" after three runs. It must close without starting
        // any activity.
        assertEquals(noneLeft, tick(cancel, task, 3));
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** A remote countdown arriving while a tile's is showing is skipped; the tile's still opens player. */
    public static void checkRemoteWaits(Activity a, Consumer<String> remote, Runnable cancel, Runnable task, Intent player) {
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.relativeLayout2).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        remote.accept("2");
        // The latest dialog is still the tile's, so the remote ad opened no dialog of its own.
        assertSame(d, ShadowDialog.getLatestDialog());
        // Eleven runs, the same as a tile alone, show that the remote ad did not change the tile's
        // count.
        tick(cancel, task, 11);
        assertFalse(d.isShowing());
        assertEquals(player.toUri(0), shadowOf(a).getNextStartedActivity().toUri(0));
    }

    @Test
    public void countdownTilesOpenTheWebPlayerAfterTenSeconds() {
        checkTiles(MainActivity.class, CANCEL, TASK, "<426>1<427>", "<426>0<427>",
                new Intent(RuntimeEnvironment.getApplication(), TvPlay5.class).putExtra("<428>", "<429>"));
    }

    @Test
    public void remoteAdCountsDownAndOnlyCloses() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(a).clearNextStartedActivities();
        a.showRemoteAd("2");
        checkRemote(a, CANCEL, TASK, "<435>0<436>");
    }

    @Test
    public void remoteAdWaitsForTheTileCountdown() {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        checkRemoteWaits(a, new Consumer<String>() {
            @Override
            public void accept(String seconds) {
                a.showRemoteAd(seconds);
            }
        }, CANCEL, TASK, new Intent(RuntimeEnvironment.getApplication(), TvPlay5.class).putExtra("<428>", "<429>"));
    }
}
