/*
 * Runs the app under Robolectric as a single JUnit test that is driven by system properties. It
 * resolves an intent, adds the string extras and builds the activity through its full setup. It
 * then advances the main looper in real and simulated time together. Last, it prints the visible
 * text of the activity window, the latest showing dialog, the latest toast and every activity the
 * screen asked to start. print walks each view tree so the output is a flat list of non-empty
 * labels.
 */
package com.raldazo.app.albboxl0kale33;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The app's start command (see README): starts the launcher activity under Robolectric, or the
 * activity named by -Dactivity with the string extras of -Dextras (key=value, comma-separated),
 * lets the main looper run for -Dseconds, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets up Picasso's content provider before the activity is built, so it already exists
        // when the activity's setup code runs.
        Robolectric.setupContentProvider(PicassoProvider.class);
        String name = System.getProperty("activity", "");
        // With no -Dactivity, the package's launcher intent is used. A name starting with "." gets
        // "com.raldazo.app" put in front, so ".x.Main" becomes "com.raldazo.app.x.Main"; any other
        // name is used as given.
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name.startsWith(".") ? "com.raldazo.app" + name : name);
        // When -Dextras is unset the split yields one empty string, which has no "=" and is
        // skipped.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                // Splits at the first "=" only, so "a=b=c" gives key "a" and value "b=c"; every
                // value goes in as a String extra.
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // asSubclass throws if the named class is not an Activity, so the run stops before
        // anything is started.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== start " + intent);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Each step sleeps 100 ms of real time and then advances the looper clock by 100 ms. Work
        // posted by background threads and delayed messages both get to run. The default of 3
        // seconds gives 30 steps.
        for (int i = 0; i < 10 * Integer.getInteger("seconds", 3); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("== screen " + activity.getClass().getName() + " \"" + activity.getTitle() + "\""
                + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
        }
        // Each call removes one recorded intent, so the loop drains the queue and ends at null.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("== started " + started + " " + started.getExtras());
        }
    }

    /**
     * isShown also checks ancestors, so a hidden group drops its whole subtree. Only TextViews and
     * their subclasses with non-empty text are printed. The indent is passed down unchanged, so
     * nesting depth is not shown.
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
