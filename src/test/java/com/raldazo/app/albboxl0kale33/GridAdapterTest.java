/*
 * Checks that M3uAdapter and GridAdapter fill a RecyclerView from the AppState playlists, show a
 * letter tile or a loaded picture per row, start their player on a tap and filter by name. setUp
 * writes a small PNG whose file URL playlists() splices into both playlists, so each test calls
 * playlists() before building adapters. check() then runs the same assertions on either adapter,
 * given the player class and extra it expects.
 */
package com.raldazo.app.albboxl0kale33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.raldazo.app.albboxl0kale33.FavouritesTest.filter;
import static com.raldazo.app.albboxl0kale33.FavouritesTest.label;
import static com.raldazo.app.albboxl0kale33.FavouritesTest.row;
import static com.raldazo.app.albboxl0kale33.FavouritesTest.show;
import static com.raldazo.app.albboxl0kale33.FavouritesTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.raldazo.app.albb0xlokale33.PlayerActivity;
import com.raldazo.app.albb0xlokale33.adapter.GridAdapter;
import com.raldazo.app.albboxl0kale33.M3U.M3uAdapter;
import com.raldazo.app.albboxl0kale33.M3U.PlaylistParser;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridAdapterTest {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    String picture;

    @Before
    public void setUp() throws Exception {
        // Picasso.get() needs the context that this provider records, so the provider is
        // registered before any adapter loads a cover.
        Robolectric.setupContentProvider(PicassoProvider.class);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture = "file://" + f.getPath();
    }

    void check(RecyclerView.Adapter a, Class<?> player, String extra, String value) throws Exception {
        RecyclerView rv = show(activity, a);
        View letter = row(rv, 0);
        ImageView cover = row(rv, 1).findViewById(R.id.cimg);
        assertEquals("One", label(rv, 0, R.id.item_name));
        assertTrue(((ImageView) letter.findViewById(R.id.cimg)).getDrawable() instanceof TextDrawable);
        // Picasso decodes off the main thread, so each round sleeps 10 ms of real time and then
        // runs 100 ms of main-looper time to deliver the result; after 100 rounds the assertion
        // below fails.
        for (int i = 0; i < 100 && cover.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(cover.getDrawable() instanceof BitmapDrawable);

        ((ViewGroup) letter).getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(player.getName(), started.getComponent().getClassName());
        // The flags are masked, so other flags may be set as well; only NEW_TASK is required.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(value, started.getStringExtra(extra));
    }

    /**
     * Both parsers get the same two entries, One without a picture and Two with one, each in its
     * own tags; with an empty picture, as the filter test passes, no image is loaded.
     */
    static void playlists(String picture) {
        AppState.playlist = new PlaylistParser().parse(text("A<339><340><345><350><332>One<363><366>a<321>B<339><340><345><350>" + picture + "<332>Two<363><366>b"));
        com.raldazo.app.albb0xlokale33.AppState.currentPlaylist = new com.raldazo.app.albb0xlokale33.adapter.PlaylistParser().parse(text("A<185><190><184><195><177>One<208><211>a<166>B<185><190><184><195>" + picture + "<177>Two<208><211>b"));
    }

    @Test
    public void cellsShowLetterOrPictureAndTapOpensPlayer() throws Exception {
        playlists(picture);
        M3uAdapter m3u = new M3uAdapter();
        m3u.setItems(AppState.playlist.getEntries());
        check(m3u, playerExo.class, "<315>", "<316><371><317>");

        GridAdapter grid = new GridAdapter();
        grid.setItems(com.raldazo.app.albb0xlokale33.AppState.currentPlaylist.getTracks());
        check(grid, PlayerActivity.class, "<160>", "<161><216><162>");
    }

    @Test
    public void filterSearchesTheAppStatePlaylistIgnoringCase() throws Exception {
        playlists("");
        // The adapters get no items here, so the single Two row after filtering comes from
        // AppState; matching "tWO" shows that case is ignored, and an empty query brings back both
        // rows.
        for (RecyclerView.Adapter a : new RecyclerView.Adapter[]{new M3uAdapter(), new GridAdapter()}) {
            filter(((Filterable) a).getFilter(), "tWO");
            assertEquals("Two", label(show(activity, a), 0, R.id.item_name));
            assertEquals(1, a.getItemCount());
            filter(((Filterable) a).getFilter(), "");
            assertEquals(2, a.getItemCount());
        }
    }
}
