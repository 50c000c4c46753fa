/*
 * Robolectric tests of MainActivity's tile and remote countdowns that advance time by hand. CANCEL
 * stops the static timer and TASK runs the static timer task, so helpers can step a countdown and
 * check its label and any started activity.
 */
package com.raldazo.app.albb0xlokale33;

import static com.raldazo.app.albboxl0kale33.CountdownTest.checkRemote;
import static com.raldazo.app.albboxl0kale33.CountdownTest.checkRemoteWaits;
import static com.raldazo.app.albboxl0kale33.CountdownTest.checkTiles;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    /**
     * Cancels the static MainActivity.timer1 so it schedules no further runs.
     */
    static final Runnable CANCEL = new Runnable() {
        @Override
        public void run() {
            MainActivity.timer1.cancel();
        }
    };

    /**
     * Runs the static MainActivity.caltimerTask1 directly on the calling thread.
     */
    static final Runnable TASK = new Runnable() {
        @Override
        public void run() {
            MainActivity.caltimerTask1.run();
        }
    };

    @Test
    public void countdownTilesOpenTheWebPlayerAfterTenSeconds() {
        checkTiles(MainActivity.class, CANCEL, TASK, "<271>1<272>", "<271>0<272>",
                new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class).putExtra("<273>", "<274>"));
    }

    @Test
    public void remoteCountdownCountsDownAndOnlyCloses() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Forgets activities started during setup, so checkRemote sees only what the countdown
        // starts.
        shadowOf(a).clearNextStartedActivities();
        a.startCountdown("2");
        checkRemote(a, CANCEL, TASK, "<280>0<281>");
    }

    @Test
    public void remoteCountdownWaitsForTheTileCountdown() {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Consumer lets checkRemoteWaits start the remote countdown, with a seconds value it
        // picks, at the point it chooses.
        checkRemoteWaits(a, new Consumer<String>() {
            @Override
            public void accept(String seconds) {
                a.startCountdown(seconds);
            }
        }, CANCEL, TASK, new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class).putExtra("<273>", "<274>"));
    }
}
