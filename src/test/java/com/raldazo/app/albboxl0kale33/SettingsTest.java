/*
 * Checks two parallel sets of settings screens, Settings with MoreSetting and Notification, and
 * SettingsActivity with MoreSettingActivity and NotificationActivity. Shared helpers serve both
 * sets and differ only in extra keys and expected values. start() builds each screen from an
 * intent whose extras come in key-value pairs. checkSettings follows the row taps and back
 * navigation, more() and save() cover the one-control screen and what it writes, and
 * checkNotification checks the date and the back button.
 */
package com.raldazo.app.albboxl0kale33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raldazo.app.albb0xlokale33.MainActivity2;
import com.raldazo.app.albb0xlokale33.MoreSettingActivity;
import com.raldazo.app.albb0xlokale33.NotificationActivity;
import com.raldazo.app.albb0xlokale33.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    final Application app = RuntimeEnvironment.getApplication();

    static Activity start(Class<? extends Activity> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // extras alternate key and value; an odd count makes extras[k + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Takes the next started intent off the activity's queue, so each tap is checked once and in
     * order; if nothing was started this throws a NullPointerException.
     */
    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().toUri(0);
    }

    /** Taps the general, player and store rows, then goes back to channel, and leaves with the back button. */
    void checkSettings(Class<? extends Activity> c, String key, String value, Intent general, Intent player,
                       Intent store, Intent channel) {
        // Each tap is followed by next(), so the queue holds one intent at a time; system back
        // opens the channel screen and finishes.
        Activity a = start(c, key, value);
        a.findViewById(R.id.ge).performClick();
        assertEquals(general.toUri(0), next(a));
        a.findViewById(R.id.player).performClick();
        assertEquals(player.toUri(0), next(a));
        a.findViewById(R.id.rate).performClick();
        assertEquals(store.toUri(0), next(a));
        a.onBackPressed();
        assertEquals(channel.toUri(0), next(a));
        assertTrue(a.isFinishing());
        // A fresh activity is needed because the first one is already finishing; this one shows
        // that the on-screen back button alone finishes it.
        a = start(c, key, value);
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    /** Starts the screen with the same value under its mode key and its save key. */
    Activity more(Class<? extends Activity> c, String modeKey, String saveKey, String value, boolean radio, String title) {
        // The value goes under both keys, so the mode key chooses the control. With radio false
        // the CheckBox with id radioButton shows and the radio group rg is gone; with radio true
        // it is the reverse.
        Activity a = start(c, modeKey, value, saveKey, value);
        assertEquals(radio ? View.GONE : View.VISIBLE, a.findViewById(R.id.radioButton).getVisibility());
        assertEquals(radio ? View.VISIBLE : View.GONE, a.findViewById(R.id.rg).getVisibility());
        assertEquals(title, ((TextView) a.findViewById(R.id.textView3)).getText().toString());
        return a;
    }

    /**
     * A tap on save must write value under key in the preference file named file, show toast and
     * finish; file and key depend on the choice made.
     */
    void save(Activity a, String file, String key, String value, String toast) {
        a.findViewById(R.id.save).performClick();
        assertEquals(value, a.getSharedPreferences(file, 0).getString(key, null));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    void checkNotification(Class<? extends Activity> c, String date) {
        Activity a = start(c);
        assertEquals(date, ((TextView) a.findViewById(R.id.date)).getText().toString());
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsRowsOpenMoreSettingsAndTheStore() {
        checkSettings(Settings.class, "<548>", "<549>", new Intent(app, MoreSetting.class).putExtra("<544>", "<545>"),
                new Intent(app, MoreSetting.class).putExtra("<546>", "<547>"), new Intent("<551>", Uri.parse("<550>")),
                new Intent(app, drawer.class));
        checkSettings(SettingsActivity.class, "<392>", "<393>", new Intent(app, MoreSettingActivity.class).putExtra("<388>", "<389>"),
                new Intent(app, MoreSettingActivity.class).putExtra("<390>", "<391>"), new Intent("<395>", Uri.parse("<394>")),
                new Intent(app, MainActivity2.class));
    }

    @Test
    public void moreSettingShowsOneControlAndSavesIt() {
        Activity a = more(MoreSetting.class, "<514>", "<491>", "<515>", false, "<516>");
        ((CheckBox) a.findViewById(R.id.radioButton)).setChecked(true);
        // Ticked, the checkbox saves "<498>" into "<496>"; unticked, the next run saves "<502>"
        // into a different file, "<500>".
        save(a, "<496>", "<497>", "<498>", "<499>");
        a = more(MoreSetting.class, "<514>", "<491>", "<515>", false, "<516>");
        ((CheckBox) a.findViewById(R.id.radioButton)).setChecked(false);
        save(a, "<500>", "<501>", "<502>", "<503>");
        a = more(MoreSetting.class, "<514>", "<491>", "<492>", true, "<517>");
        // In radio mode a save before any button is chosen leaves the screen open; once
        // radioButton3 is checked, its own label text is what gets stored.
        a.findViewById(R.id.save).performClick();
        assertFalse(a.isFinishing());
        RadioButton second = a.findViewById(R.id.radioButton3);
        second.setChecked(true);
        save(a, "<493>", "<494>", second.getText().toString(), "<495>");
    }

    @Test
    public void moreSettingActivityShowsOneControlAndSavesIt() {
        Activity a = more(MoreSettingActivity.class, "<61>", "<38>", "<62>", false, "<63>");
        ((CheckBox) a.findViewById(R.id.radioButton)).setChecked(true);
        save(a, "<43>", "<44>", "<45>", "<46>");
        a = more(MoreSettingActivity.class, "<61>", "<38>", "<62>", false, "<63>");
        ((CheckBox) a.findViewById(R.id.radioButton)).setChecked(false);
        save(a, "<47>", "<48>", "<49>", "<50>");
        a = more(MoreSettingActivity.class, "<61>", "<38>", "<39>", true, "<64>");
        a.findViewById(R.id.save).performClick();
        assertFalse(a.isFinishing());
        RadioButton second = a.findViewById(R.id.radioButton3);
        second.setChecked(true);
        save(a, "<40>", "<41>", second.getText().toString(), "<42>");
    }

    @Test
    public void notificationShowsTheDate() {
        checkNotification(Notification.class, "<522>");
        checkNotification(NotificationActivity.class, "<65>");
    }
}
