/*
 * Robolectric tests of MainActivity's first screen: the tile intents it wires up, the preference
 * file it writes on first run, and the dialog shown on back.
 */
package com.raldazo.app.albb0xlokale33;

import static com.raldazo.app.albboxl0kale33.HomeScreenTest.checkExitDialog;
import static com.raldazo.app.albboxl0kale33.HomeScreenTest.checkHome;
import static com.raldazo.app.albboxl0kale33.HomeScreenTest.date;
import static com.raldazo.app.albboxl0kale33.HomeScreenTest.prefs;
import static com.raldazo.app.albboxl0kale33.HomeScreenTest.to;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void homeScreenRunsTheLicenceCheckAndSetsUpItsTiles() {
        // checkHome gets the expected intents for the notification screen, the two MainActivity2
        // entries and an action-with-URI intent.
        Activity a = checkHome(MainActivity.class, to(NotificationActivity.class), to(MainActivity2.class).putExtra("<305>", 0),
                to(MainActivity2.class).putExtra("<306>", 0), new Intent("<269>", Uri.parse("<270>")));
        assertEquals("<321>", date(a));
        // The -1 default lets the assert tell a missing key from a stored 1.
        assertEquals(1, prefs("<314>").getInt("<316>", -1));
        assertEquals("<318>", prefs("<314>").getString("<317>", null));
        assertEquals("<320>", prefs("<314>").getString("<319>", null));
    }

    @Test
    public void firstRunPrefsAreWrittenOnlyWithoutTheStatusKey() {
        // With <315> already stored, setup must leave <316> and <317> unwritten, as the asserts
        // below check.
        prefs("<314>").edit().putInt("<315>", 3).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(prefs("<314>").contains("<316>"));
        assertFalse(prefs("<314>").contains("<317>"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        checkExitDialog(MainActivity.class, "<328>");
    }
}
