package com.raldazo.app.albb0xlokale33;

import static com.raldazo.app.albboxl0kale33.CountdownTest.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    static final Runnable CANCEL = () -> MainActivity.timer1.cancel(), TASK = () -> MainActivity.caltimerTask1.run();

    @Test
    public void countdownTilesOpenTheWebPlayerAfterTenSeconds() {
        checkTiles(MainActivity.class, CANCEL, TASK, 271,
                new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class).putExtra("<273>", "<274>"));
    }

    @Test
    public void remoteCountdownCountsDownAndOnlyCloses() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        checkRemote(a, a::startCountdown, CANCEL, TASK, 280);
    }
}
