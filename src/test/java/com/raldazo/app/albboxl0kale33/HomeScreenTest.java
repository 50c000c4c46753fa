package com.raldazo.app.albboxl0kale33;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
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

    static SharedPreferences prefs(int n) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("<" + n + ">", 0);
    }

    /** b: index of the prefs file name; status key b+1, first-run keys b+2..b+6, date pattern b+7, exit text b+14. */
    public static void checkHome(Class<? extends Activity> home, int b, Intent... tiles) {
        Activity a = Robolectric.buildActivity(home).setup().get();
        assertEquals(LicenseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("<" + (b + 7) + ">", ((TextView) a.findViewById(R.id.date)).getText().toString());
        assertEquals(1, prefs(b).getInt("<" + (b + 2) + ">", -1));
        assertEquals("<" + (b + 4) + ">", prefs(b).getString("<" + (b + 3) + ">", null));
        assertEquals("<" + (b + 6) + ">", prefs(b).getString("<" + (b + 5) + ">", null));
        int[] ids = {R.id.imageView6, R.id.relativeLayout, R.id.textView5, R.id.like};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(tiles[i].toUri(0), shadowOf(a).getNextStartedActivity().toUri(0));
        }
    }

    public static void checkFirstRunSkipped(Class<? extends Activity> home, int b) {
        prefs(b).edit().putInt("<" + (b + 1) + ">", 3).commit();
        Robolectric.buildActivity(home).setup();
        assertFalse(prefs(b).contains("<" + (b + 2) + ">"));
        assertFalse(prefs(b).contains("<" + (b + 3) + ">"));
    }

    public static void checkExitDialog(Class<? extends Activity> home, int b) {
        Activity a = Robolectric.buildActivity(home).setup().get();
        a.onBackPressed();
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("<" + (b + 14) + ">", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    public static Intent to(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    @Test
    public void homeScreenRunsTheLicenceCheckAndSetsUpItsTiles() {
        checkHome(MainActivity.class, 470, to(Notification.class), to(drawer.class).putExtra("<461>", 0),
                to(drawer.class).putExtra("<462>", 0), new Intent("<424>", Uri.parse("<425>")));
    }

    @Test
    public void firstRunPrefsAreWrittenOnlyWithoutTheStatusKey() {
        checkFirstRunSkipped(MainActivity.class, 470);
    }

    @Test
    public void backAsksBeforeLeaving() {
        checkExitDialog(MainActivity.class, 470);
    }
}
