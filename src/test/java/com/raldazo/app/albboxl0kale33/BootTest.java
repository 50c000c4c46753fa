/*
 * Checks two boot receivers and two startup services from two packages. Each receiver starts its
 * own service only on its own action. Each service opens its package's MainActivity as a new task
 * only when a given preference value has been stored. serviceStarts returns the next recorded
 * activity intent, which is null when the service started none.
 */
package com.raldazo.app.albboxl0kale33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.raldazo.app.albb0xlokale33.StartupService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    final Application app = RuntimeEnvironment.getApplication();

    void receiverStarts(BroadcastReceiver r, String action, Class<?> service) {
        // The screen-on intent stands in for an action that must not match, so any started service
        // recorded here fails the test.
        r.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowOf(app).getNextStartedService());
        r.onReceive(app, new Intent(action));
        // getNextStartedService removes the entry it returns, so the two assertions see separate
        // starts.
        assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Starts the service after storing value under key, unless value is null; returns the activity it started. */
    Intent serviceStarts(Class<? extends Service> service, String prefs, String key, String value) {
        if (value != null) {
            // commit writes synchronously, so the value is stored before onCreate and
            // onStartCommand run on the next line.
            app.getSharedPreferences(prefs, 0).edit().putString(key, value).commit();
        }
        Robolectric.buildService(service).create().startCommand(0, 0);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void receiversStartTheirServiceOnlyOnTheirAction() {
        receiverStarts(new StartMyServiceAtBootReceiver(), "<553>", MyService.class);
        receiverStarts(new com.raldazo.app.albb0xlokale33.StartMyServiceAtBootReceiver(), "<397>", StartupService.class);
    }

    @Test
    public void servicesOpenTheHomeScreenWhenTheFlagMatches() {
        Intent i = serviceStarts(MyService.class, "<518>", "<519>", "<521>");
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // Comparing the whole flags value means NEW_TASK must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags());
        i = serviceStarts(StartupService.class, "<362>", "<363>", "<365>");
        assertEquals(com.raldazo.app.albb0xlokale33.MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags());
    }

    @Test
    public void servicesStayQuietWhenTheFlagIsAbsent() {
        // A null value skips the write, so the service sees no stored value and must start
        // nothing.
        assertNull(serviceStarts(MyService.class, "<518>", "<519>", null));
        assertNull(serviceStarts(StartupService.class, "<362>", "<363>", null));
    }
}
