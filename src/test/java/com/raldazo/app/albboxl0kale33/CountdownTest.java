package com.raldazo.app.albboxl0kale33;

import static org.junit.Assert.*;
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

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    /** Runs the count by hand after stopping its real-time timer; returns the dialog's label. */
    public static String tick(Runnable cancel, Runnable task, int times) {
        cancel.run();
        for (int i = 0; i < times; i++) task.run();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.countDown)).getText().toString();
    }

    /** Clicks each countdown tile, counts 10 s down and expects the dialog to close into player. */
    public static void checkTiles(Class<? extends Activity> home, Runnable cancel, Runnable task, int label, Intent player) {
        for (int tile : new int[] {R.id.relativeLayout2, R.id.textView2}) {
            Activity a = Robolectric.buildActivity(home).setup().get();
            shadowOf(a).clearNextStartedActivities();
            a.findViewById(tile).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("<" + label + ">1<" + (label + 1) + ">", tick(cancel, task, 10));
            assertTrue(d.isShowing());
            assertNull(shadowOf(a).getNextStartedActivity());
            assertEquals("<" + label + ">0<" + (label + 1) + ">", tick(cancel, task, 1));
            assertFalse(d.isShowing());
            assertEquals(player.toUri(0), shadowOf(a).getNextStartedActivity().toUri(0));
        }
    }

    public static void checkRemote(Activity a, java.util.function.Consumer<String> show, Runnable cancel, Runnable task, int label) {
        shadowOf(a).clearNextStartedActivities();
        show.accept("2");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("<" + label + ">0<" + (label + 1) + ">", tick(cancel, task, 3));
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertThrows(NumberFormatException.class, () -> show.accept("<447>"));
    }

    static final Runnable CANCEL = () -> MainActivity.adTimer.cancel(), TASK = () -> MainActivity.adTimerTask.run();

    @Test
    public void countdownTilesOpenTheWebPlayerAfterTenSeconds() {
        checkTiles(MainActivity.class, CANCEL, TASK, 426,
                new Intent(RuntimeEnvironment.getApplication(), TvPlay5.class).putExtra("<428>", "<429>"));
    }

    @Test
    public void remoteAdCountsDownAndOnlyCloses() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        checkRemote(a, a::showRemoteAd, CANCEL, TASK, 435);
    }
}
