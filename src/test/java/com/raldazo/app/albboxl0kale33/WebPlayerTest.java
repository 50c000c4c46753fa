package com.raldazo.app.albboxl0kale33;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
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

/** Both web players; t = extra key, target host, filter, marker, app 1, app 2, component 1, component 2, fallback, link suffix, back toast. */
@RunWith(RobolectricTestRunner.class)
public class WebPlayerTest {
    static final int[] TV = {588, 429, 554, 576, 609, 610, 596, 603, 611, 578, 617};
    static final int[] WB = {116, 274, 82, 104, 137, 138, 124, 131, 139, 106, 145};
    ActivityController<? extends Activity> ctl;
    WebView view;
    WebViewClient client;

    static String p(int n) { return "<" + n + ">"; }

    Activity start(Class<? extends Activity> c, int[] t) {
        ctl = Robolectric.buildActivity(c, new Intent().putExtra(p(t[0]), "http://" + p(t[1]) + "/")).setup();
        view = ctl.get().findViewById(R.id.webView1);
        client = shadowOf(view).getWebViewClient();
        return ctl.get();
    }

    Intent next() { return shadowOf(ctl.get()).getNextStartedActivity(); }

    void install(int n) {
        PackageInfo info = new PackageInfo();
        info.packageName = p(n);
        shadowOf(ctl.get().getPackageManager()).installPackage(info);
    }

    void assertFallback(int[] t) {
        Intent i = next();
        assertEquals(p(t[8]), i.getAction());
        assertEquals(p(t[8] + 1), i.getDataString());
        assertEquals(p(t[8] + 3), ShadowToast.getTextOfLatestToast());
    }

    void navigation(Class<? extends Activity> c, int[] t) {
        start(c, t);
        assertEquals("http://" + p(t[1]) + "/", shadowOf(view).getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(view, "http://" + p(t[1]) + "/a"));
        assertTrue(client.shouldOverrideUrlLoading(view, "http://<x>/a"));
        assertNull(next());
        assertTrue(client.shouldOverrideUrlLoading(view, "http://<x>/a" + p(t[9])));
        assertFallback(t);
    }

    void resourceFilter(Class<? extends Activity> c, int[] t) {
        start(c, t);
        String match = "u" + p(t[2]);
        client.onLoadResource(view, "u" + p(t[3]));
        client.onLoadResource(view, match + p(t[3]));
        assertNull(next());
        client.onLoadResource(view, match);
        assertFallback(t);
        install(t[5]);
        client.onLoadResource(view, match);
        assertNull(next());
        for (int app : new int[]{t[7], t[6]}) {
            ctl.pause().resume();
            client.onLoadResource(view, match);
            Intent i = next();
            assertEquals(p(app), i.getComponent().getPackageName());
            assertEquals(p(app + 1), i.getComponent().getClassName());
            assertEquals(match, i.getDataString());
            install(t[4]);
        }
    }

    void backAndKliko(Class<? extends Activity> c, int[] t) {
        Activity a = start(c, t);
        List<Integer> actions = new ArrayList<>();
        ViewGroup root = (ViewGroup) view.getParent();
        root.setOnTouchListener((v, e) -> actions.add(e.getAction()));
        root.getChildAt(0).performClick();
        assertEquals(Arrays.asList(0, 2, 2, 1, 0), actions);
        a.onBackPressed();
        assertEquals(p(t[10]), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

    }

    @Test
    public void loadsTheTargetAndKeepsNavigationOnItsHost() {
        navigation(TvPlay5.class, TV);
        navigation(WebBrowserActivity.class, WB);
    }

    @Test
    public void handsMatchingResourcesToTheFirstInstalledAppOncePerResume() {
        resourceFilter(TvPlay5.class, TV);
        resourceFilter(WebBrowserActivity.class, WB);
    }

    @Test
    public void backTwiceLeavesAndKlikoTapsTheCentre() {
        backAndKliko(TvPlay5.class, TV);
        backAndKliko(WebBrowserActivity.class, WB);
    }
}
