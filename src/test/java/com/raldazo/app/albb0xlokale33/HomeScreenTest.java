package com.raldazo.app.albb0xlokale33;

import static com.raldazo.app.albboxl0kale33.HomeScreenTest.*;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void homeScreenRunsTheLicenceCheckAndSetsUpItsTiles() {
        checkHome(MainActivity.class, 314, to(NotificationActivity.class), to(MainActivity2.class).putExtra("<305>", 0),
                to(MainActivity2.class).putExtra("<306>", 0), new Intent("<269>", Uri.parse("<270>")));
    }

    @Test
    public void firstRunPrefsAreWrittenOnlyWithoutTheStatusKey() {
        checkFirstRunSkipped(MainActivity.class, 314);
    }

    @Test
    public void backAsksBeforeLeaving() {
        checkExitDialog(MainActivity.class, 314);
    }
}
