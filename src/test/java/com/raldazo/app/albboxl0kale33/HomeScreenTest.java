package com.raldazo.app.albboxl0kale33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.github.javiersantos.piracychecker.activities.LicenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void homeScreenRunsTheLicenceCheckAndSetsUpItsTiles() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent licence = shadowOf(activity).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), licence.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("<477>", ((TextView) activity.findViewById(R.id.date)).getText().toString());
        assertEquals(1, activity.getSharedPreferences("<470>", 0).getInt("<472>", -1));

        activity.findViewById(R.id.relativeLayout).performClick();
        assertEquals(drawer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
