/*
 * Robolectric tests that start MainActivity2 or PlayerActivity through the static start helper.
 * Each passes the activity to shared checks imported from a class of the same name, then asserts
 * on AppState, MainActivity2.pageIndex and the list adapter.
 */
package com.raldazo.app.albb0xlokale33;

import static com.raldazo.app.albboxl0kale33.ChannelScreenTest.downloaded;
import static com.raldazo.app.albboxl0kale33.ChannelScreenTest.emptySearchReloads;
import static com.raldazo.app.albboxl0kale33.ChannelScreenTest.label;
import static com.raldazo.app.albboxl0kale33.ChannelScreenTest.list;
import static com.raldazo.app.albboxl0kale33.ChannelScreenTest.menuActs;
import static com.raldazo.app.albboxl0kale33.ChannelScreenTest.playerToggles;
import static com.raldazo.app.albboxl0kale33.ChannelScreenTest.start;
import static com.raldazo.app.albboxl0kale33.ChannelScreenTest.tapTogglesFullscreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.raldazo.app.albb0xlokale33.adapter.PlaylistAdapter;
import com.raldazo.app.albboxl0kale33.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelScreenTest {

    @Test
    public void downloadedPlaylistIsParsed() throws Exception {
        // The body holds two entries split by the <166> marker, which ParserTest also joins lines
        // with; the asserts expect them parsed into AppState.currentPlaylist in order.
        downloaded(start(MainActivity2.class, "<86>", 0), "PlaylistDownloadTask", "G<177>one<208><211>u1<166>G<177>two<208><211>u2");
        assertEquals(2, AppState.currentPlaylist.getTracks().size());
        assertEquals("two", AppState.currentPlaylist.getTracks().get(1).getName());
        assertEquals("<211>u1", AppState.currentPlaylist.getTracks().get(0).getPath());
    }

    @Test
    public void search() {
        emptySearchReloads(start(MainActivity2.class, "<86>", 0), PlaylistAdapter.class);
    }

    @Test
    public void menu() {
        // Two separately started activities go to menuActs, together with SettingsActivity as a
        // target.
        menuActs(start(MainActivity2.class, "<86>", 0), start(MainActivity2.class, "<86>", 0), SettingsActivity.class, "<105>", "<106>");
    }

    @Test
    public void pagingWrapsForwardToThePlaylist() {
        // Started with 1 where the other tests pass 0; one forward tap must bring pageIndex back
        // to 0.
        MainActivity2 a = start(MainActivity2.class, "<86>", 1);
        Object before = list(a);
        a.findViewById(R.id.forwrd).performClick();
        assertEquals(0, MainActivity2.pageIndex);
        assertEquals("<55>", label(a));
        assertTrue(list(a) instanceof PlaylistAdapter);
        // assertNotSame shows the tap installs a fresh PlaylistAdapter rather than keeping the
        // earlier adapter.
        assertNotSame(before, list(a));
    }

    @Test
    public void fullscreen() {
        tapTogglesFullscreen(start(MainActivity2.class, "<86>", 0), "<57>", "<58>", "<60>");
    }

    @Test
    public void playerScreen() {
        playerToggles(start(PlayerActivity.class, "<160>", "<161>x<162>"), MainActivity2.class);
    }
}
