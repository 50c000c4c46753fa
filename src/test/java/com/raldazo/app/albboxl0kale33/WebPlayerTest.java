package com.raldazo.app.albboxl0kale33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldazo.app.albb0xlokale33.WebBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Both web players: TvPlay5 and WebBrowserActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebPlayerTest {
    ActivityController<? extends Activity> ctl;
    WebView view;
    WebViewClient client;

    Activity start(Class<? extends Activity> c, String key, String host) {
        ctl = Robolectric.buildActivity(c, new Intent().putExtra(key, "http://" + host + "/")).setup();
        view = ctl.get().findViewById(R.id.webView1);
        client = shadowOf(view).getWebViewClient();
        return ctl.get();
    }

    Intent next() {
        return shadowOf(ctl.get()).getNextStartedActivity();
    }

    /**
     * Registers a package with Robolectric's package manager, so the player sees that app as
     * installed.
     */
    void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(ctl.get().getPackageManager()).installPackage(info);
    }

    /**
     * The fallback used when no target app is installed: an intent with this action and data, plus
     * a toast.
     */
    void assertFallback(String action, String data, String toast) {
        Intent i = next();
        assertEquals(action, i.getAction());
        assertEquals(data, i.getDataString());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    void assertHandedTo(String app, String component, String url) {
        Intent i = next();
        assertEquals(app, i.getComponent().getPackageName());
        assertEquals(component, i.getComponent().getClassName());
        assertEquals(url, i.getDataString());
    }

    /** Loads the target; links on its host stay, others are dropped, and a link ending in suffix leaves. */
    void navigation(Class<? extends Activity> c, String key, String host, String suffix) {
        start(c, key, host);
        assertEquals("http://" + host + "/", shadowOf(view).getLastLoadedUrl());
        // False lets the WebView load a same-host link; true drops a link to another host and
        // starts nothing. A link ending in suffix also returns true but starts the fallback
        // intent, which the calling test checks next, since no app is installed.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://" + host + "/a"));
        assertTrue(client.shouldOverrideUrlLoading(view, "http://<x>/a"));
        assertNull(next());
        assertTrue(client.shouldOverrideUrlLoading(view, "http://<x>/a" + suffix));
    }

    /** Loads resources that do not match, or match but carry the marker: nothing is handed on. */
    void ignoresOtherResources(Class<? extends Activity> c, String key, String host, String match, String marker) {
        start(c, key, host);
        // The first URL lacks the match; the second matches but carries the marker, which excludes
        // it, so no intent is started.
        client.onLoadResource(view, "u" + marker);
        client.onLoadResource(view, match + marker);
        assertNull(next());
    }

    /** Recreated, as on rotation, the screen loads the same target and keeps links on its host. */
    void recreated(Class<? extends Activity> c, String key, String host) {
        start(c, key, host);
        // recreate() replaces the activity, so the view is fetched again; the new client must
        // still allow same-host links.
        ctl.recreate();
        view = ctl.get().findViewById(R.id.webView1);
        assertEquals("http://" + host + "/", shadowOf(view).getLastLoadedUrl());
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://" + host + "/a"));
    }

    void backAndKliko(Class<? extends Activity> c, String key, String host, String toast) {
        Activity a = start(c, key, host);
        final List<Integer> actions = new ArrayList<>();
        ViewGroup root = (ViewGroup) view.getParent();
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // add() always returns true, so the listener consumes every event and records its
                // action.
                return actions.add(event.getAction());
            }
        });
        root.getChildAt(0).performClick();
        // The click on the first child must make the root receive DOWN, MOVE, MOVE, UP and DOWN,
        // as action codes 0, 2, 2, 1 and 0.
        assertEquals(Arrays.asList(0, 2, 2, 1, 0), actions);
        a.onBackPressed();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The first back press only shows a toast. Once 2001 ms have passed, the window for a
        // second press is over, so the next press counts as a first one again and only the third
        // press finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tvPlayLoadsTheTargetAndKeepsNavigationOnItsHost() {
        navigation(TvPlay5.class, "<588>", "<429>", "<578>");
        assertFallback("<611>", "<612>", "<614>");
    }

    @Test
    public void webBrowserLoadsTheTargetAndKeepsNavigationOnItsHost() {
        navigation(WebBrowserActivity.class, "<116>", "<274>", "<106>");
        assertFallback("<139>", "<140>", "<142>");
    }

    @Test
    public void tvPlayHandsMatchingResourcesToTheFirstInstalledAppOncePerResume() {
        ignoresOtherResources(TvPlay5.class, "<588>", "<429>", "u<554>", "<576>");
        shadowOf(view).setCanGoBack(true);
        client.onLoadResource(view, "u<554>");
        assertFallback("<611>", "<612>", "<614>");
        install("<610>");
        client.onLoadResource(view, "u<554>");
        assertNull(next());
        // The second matching load in the same resume starts nothing even with an app installed;
        // by now the view has gone back exactly once.
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        // Pausing and resuming re-arms the hand-off, so the next match goes to the installed
        // "<603>" component with the resource URL as data.
        ctl.pause().resume();
        client.onLoadResource(view, "u<554>");
        assertHandedTo("<603>", "<604>", "u<554>");
        install("<609>");
        ctl.pause().resume();
        client.onLoadResource(view, "u<554>");
        // With "<609>" installed too, the hand-off goes to "<596>", so the app checked first wins
        // when both are present.
        assertHandedTo("<596>", "<597>", "u<554>");
    }

    @Test
    public void webBrowserHandsMatchingResourcesToTheFirstInstalledAppOncePerResume() {
        ignoresOtherResources(WebBrowserActivity.class, "<116>", "<274>", "u<82>", "<104>");
        shadowOf(view).setCanGoBack(true);
        client.onLoadResource(view, "u<82>");
        assertFallback("<139>", "<140>", "<142>");
        install("<138>");
        client.onLoadResource(view, "u<82>");
        assertNull(next());
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        ctl.pause().resume();
        client.onLoadResource(view, "u<82>");
        assertHandedTo("<131>", "<132>", "u<82>");
        install("<137>");
        ctl.pause().resume();
        client.onLoadResource(view, "u<82>");
        assertHandedTo("<124>", "<125>", "u<82>");
    }

    @Test
    public void recreatedPlayersKeepTheirTarget() {
        recreated(TvPlay5.class, "<588>", "<429>");
        recreated(WebBrowserActivity.class, "<116>", "<274>");
    }

    @Test
    public void backTwiceLeavesAndKlikoTapsTheCentre() {
        backAndKliko(TvPlay5.class, "<588>", "<429>", "<617>");
        backAndKliko(WebBrowserActivity.class, "<116>", "<274>", "<145>");
    }
}
