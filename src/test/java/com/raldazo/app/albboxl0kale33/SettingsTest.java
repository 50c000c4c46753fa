package com.raldazo.app.albboxl0kale33;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

    static String p(int n) {
        return "<" + n + ">";
    }

    static Activity start(Class<? extends Activity> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().toUri(0);
    }

    /** b: index of the general row's extra key; the others follow at b+2 (player), b+4 (back), b+6 (store). */
    void checkSettings(Class<? extends Activity> c, Class<?> more, Class<?> channel, int b) {
        Activity a = start(c, p(b + 4), p(b + 5));
        a.findViewById(R.id.ge).performClick();
        assertEquals(new Intent(a, more).putExtra(p(b), p(b + 1)).toUri(0), next(a));
        a.findViewById(R.id.player).performClick();
        assertEquals(new Intent(a, more).putExtra(p(b + 2), p(b + 3)).toUri(0), next(a));
        a.findViewById(R.id.rate).performClick();
        assertEquals(new Intent(p(b + 7), Uri.parse(p(b + 6))).toUri(0), next(a));
        a.onBackPressed();
        assertEquals(new Intent(a, channel).toUri(0), next(a));
        assertTrue(a.isFinishing());
        a = start(c, p(b + 4), p(b + 5));
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    /** b: index of the save path's extra key; the screen's mode key is b+23. */
    Activity more(Class<? extends Activity> c, int b, boolean radio) {
        Activity a = start(c, p(b + 23), p(radio ? b + 1 : b + 24), p(b), p(radio ? b + 1 : b + 24));
        assertEquals(radio ? View.GONE : View.VISIBLE, a.findViewById(R.id.radioButton).getVisibility());
        assertEquals(radio ? View.VISIBLE : View.GONE, a.findViewById(R.id.rg).getVisibility());
        assertEquals(p(radio ? b + 26 : b + 25), ((TextView) a.findViewById(R.id.textView3)).getText().toString());
        return a;
    }

    void save(Activity a, int file, int key, String value, int toast) {
        a.findViewById(R.id.save).performClick();
        assertEquals(value, a.getSharedPreferences(p(file), 0).getString(p(key), null));
        assertEquals(p(toast), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    void checkMoreSettings(Class<? extends Activity> c, int b) {
        Activity a = more(c, b, false);
        ((CheckBox) a.findViewById(R.id.radioButton)).setChecked(true);
        save(a, b + 5, b + 6, p(b + 7), b + 8);
        a = more(c, b, false);
        ((CheckBox) a.findViewById(R.id.radioButton)).setChecked(false);
        save(a, b + 9, b + 10, p(b + 11), b + 12);
        a = more(c, b, true);
        RadioButton second = a.findViewById(R.id.radioButton3);
        second.setChecked(true);
        save(a, b + 2, b + 3, second.getText().toString(), b + 4);
    }

    void checkNotification(Class<? extends Activity> c, int date) {
        Activity a = start(c);
        assertEquals(p(date), ((TextView) a.findViewById(R.id.date)).getText().toString());
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsRowsOpenMoreSettingsAndTheStore() {
        checkSettings(Settings.class, MoreSetting.class, drawer.class, 544);
        checkSettings(SettingsActivity.class, MoreSettingActivity.class, MainActivity2.class, 388);
    }

    @Test
    public void moreSettingsShowsOneControlAndSavesIt() {
        checkMoreSettings(MoreSetting.class, 491);
        checkMoreSettings(MoreSettingActivity.class, 38);
    }

    @Test
    public void notificationShowsTheDate() {
        checkNotification(Notification.class, 522);
        checkNotification(NotificationActivity.class, 65);
    }
}
