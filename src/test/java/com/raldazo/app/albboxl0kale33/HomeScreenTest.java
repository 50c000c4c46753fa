/*
 * Drives MainActivity in Robolectric. On start the licence check refuses, so LicenseActivity opens
 * and the home screen finishes, yet its four tiles still open their screens and the first-run
 * preferences are written. checkHome and checkExitDialog take the activity class and the expected
 * values as arguments, while prefs and to build the preference and intent values they compare.
 */
package com.raldazo.app.albboxl0kale33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.github.javiersantos.piracychecker.activities.LicenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    public static Intent to(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** Starts the home screen: the licence is refused, and each tile opens its screen. */
    public static Activity checkHome(Class<? extends Activity> home, Intent... tiles) {
        Activity a = Robolectric.buildActivity(home).setup().get();
        // The PiracyChecker shown here always refuses, so the first intent started must be
        // LicenseActivity and the home screen must already be finishing.
        assertEquals(LicenseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        int[] ids = {R.id.imageView6, R.id.relativeLayout, R.id.textView5, R.id.like};
        // ids and tiles pair by position, so tiles needs at least four intents in this order. Each
        // click consumes one started intent, and comparing toUri(0) text matches action, data,
        // component and extras together.
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(tiles[i].toUri(0), shadowOf(a).getNextStartedActivity().toUri(0));
        }
        return a;
    }

    public static String date(Activity a) {
        return ((TextView) a.findViewById(R.id.date)).getText().toString();
    }

    public static void checkExitDialog(Class<? extends Activity> home, String message) {
        Activity a = Robolectric.buildActivity(home).setup().get();
        a.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // AlertDialog dismisses itself after a button press through a message on the main looper,
        // so the looper is idled before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void homeScreenRunsTheLicenceCheckAndSetsUpItsTiles() {
        Activity a = checkHome(MainActivity.class, to(Notification.class), to(drawer.class).putExtra("<461>", 0),
                to(drawer.class).putExtra("<462>", 0), new Intent("<424>", Uri.parse("<425>")));
        assertEquals("<477>", date(a));
        assertEquals(1, prefs("<470>").getInt("<472>", -1));
        assertEquals("<474>", prefs("<470>").getString("<473>", null));
        assertEquals("<476>", prefs("<470>").getString("<475>", null));
    }

    @Test
    public void firstRunPrefsAreWrittenOnlyWithoutTheStatusKey() {
        // With an int already stored under "<471>", startup must write neither "<472>" nor
        // "<473>", which the first test sees written on a fresh start.
        prefs("<470>").edit().putInt("<471>", 3).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(prefs("<470>").contains("<472>"));
        assertFalse(prefs("<470>").contains("<473>"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        checkExitDialog(MainActivity.class, "<484>");
    }
}
