/*
 * Holds the shared helpers for the channel screens; ExternalPlayerTest reuses start and list.
 * start builds an activity from a single extra and runs the looper until idle. list, menu and
 * label read the recycler adapter, the toolbar menu and the text label. downloaded pushes a body
 * straight into a nested task's onPostExecute by reflection, so no network is used. The check
 * helpers assert how drawer and playerExo react to search, menu items, taps, the menu key and
 * Back.
 */
package com.raldazo.app.albboxl0kale33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.raldazo.app.albboxl0kale33.M3U.PlaylistAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelScreenTest {

    public static <T extends Activity> T start(Class<T> c, String key, Object value) {
        // Integer values become int extras and every other value is cast to String. A value of any
        // other type throws ClassCastException.
        Intent i = value instanceof Integer ? new Intent().putExtra(key, (int) value) : new Intent().putExtra(key, (String) value);
        T a = Robolectric.buildActivity(c, i).setup().get();
        // Runs the main-thread work posted during setup, so the assertions see the finished
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    public static Object list(Activity a) {
        // The adapter is returned as an Object because callers only compare its identity and type.
        return ((RecyclerView) a.findViewById(R.id.playlist_recycler)).getAdapter();
    }

    public static Menu menu(Activity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    public static String label(Activity a) {
        return ((TextView) a.findViewById(R.id.text)).getText().toString();
    }

    /** Feeds text to the download task's onPostExecute; the run ends at the favourites query. */
    public static void downloaded(Activity a, String task, String text) throws Exception {
        // The task is a nested class named Outer$task. It is built with the activity as its
        // constructor argument.
        Class<?> t = Class.forName(a.getClass().getName() + "$" + task);
        Constructor<?> c = t.getDeclaredConstructor(a.getClass());
        Method post = t.getDeclaredMethod("onPostExecute", String.class);
        c.setAccessible(true);
        post.setAccessible(true);
        try {
            post.invoke(c.newInstance(a), text);
        } catch (InvocationTargetException hiddenSql) {
        }
    }

    public static void emptySearchReloads(Activity a, Class<?> adapter) {
        Object before = list(a);
        ((SearchView) menu(a).findItem(R.id.app_bar_search).getActionView()).setQuery("", false);
        // Clearing the query must install a new adapter instance of the given type, not refilter
        // the old one.
        assertNotSame(before, list(a));
        assertTrue(adapter.isInstance(list(a)));
    }

    /**
     * Refresh must replace the adapter and leave a running. Settings must start the settings class
     * with the given extra and finish a. Home is tried on a second activity b because a is already
     * finishing.
     */
    public static void menuActs(Activity a, Activity b, Class<?> settings, String key, String value) {
        Object before = list(a);
        menu(a).performIdentifierAction(R.id.nav_refresh, 0);
        assertNotSame(before, list(a));
        assertFalse(a.isFinishing());
        menu(a).performIdentifierAction(R.id.nav_settings, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(settings.getName(), i.getComponent().getClassName());
        assertEquals(value, i.getStringExtra(key));
        assertTrue(a.isFinishing());
        menu(b).performIdentifierAction(R.id.nav_home, 0);
        assertTrue(b.isFinishing());
    }

    public static void tapTogglesFullscreen(Activity a, String prefs, String key, String value) {
        // Stores the preference value that the tap handler reads before the tap is sent.
        a.getSharedPreferences(prefs, 0).edit().putString(key, value).commit();
        View toolbar = a.findViewById(R.id.toolbar);
        View panel = a.findViewById(R.id.rer1);
        a.findViewById(R.id.videoView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
        // Back must first leave fullscreen, showing both views again, and must not close the
        // screen.
        a.onBackPressed();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertFalse(a.isFinishing());
    }

    public static void playerToggles(Activity p, Class<?> back) {
        View list = p.findViewById(R.id.playlist);
        View controls = p.findViewById(R.id.controls);
        p.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, controls.getVisibility());
        // An ACTION_UP touch at (1, 1) brings back the list and the controls that the menu key
        // hid.
        p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, controls.getVisibility());
        p.onBackPressed();
        assertTrue(p.isFinishing());
        assertEquals(back.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadedPlaylistIsParsed() throws Exception {
        // The body holds two entries, named "one" and "two", with urls "<366>u1" and "<366>u2".
        // The assertions show that the url keeps the "<366>" text that follows its marker.
        downloaded(start(drawer.class, "<241>", 0), "PlaylistFetchTask", "G<332>one<363><366>u1<321>G<332>two<363><366>u2");
        // AppState.playlist is static, so the parsed result outlives the activity and can be read
        // here.
        assertEquals(2, AppState.playlist.getEntries().size());
        assertEquals("two", AppState.playlist.getEntries().get(1).getName());
        assertEquals("<366>u1", AppState.playlist.getEntries().get(0).getUrl());
    }

    @Test
    public void search() {
        emptySearchReloads(start(drawer.class, "<241>", 0), PlaylistAdapter.class);
    }

    @Test
    public void menu() {
        menuActs(start(drawer.class, "<241>", 0), start(drawer.class, "<241>", 0), Settings.class, "<260>", "<261>");
    }

    @Test
    public void pagingWrapsForwardToThePlaylist() {
        // Starts in mode 1. The forward button must wrap to mode 0 and show the playlist label and
        // a new PlaylistAdapter.
        drawer a = start(drawer.class, "<241>", 1);
        Object before = list(a);
        a.findViewById(R.id.forwrd).performClick();
        assertEquals(0, drawer.mode);
        assertEquals("<210>", label(a));
        assertTrue(list(a) instanceof PlaylistAdapter);
        assertNotSame(before, list(a));
    }

    @Test
    public void fullscreen() {
        tapTogglesFullscreen(start(drawer.class, "<241>", 0), "<212>", "<213>", "<215>");
    }

    @Test
    public void playerScreen() {
        // The player gets a single string extra. Back must finish it and reopen drawer.
        playerToggles(start(playerExo.class, "<315>", "<316>x<317>"), drawer.class);
    }
}
