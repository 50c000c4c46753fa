/*
 * Unit tests of PlaylistParser fed joined lines, checking header fields, per-track fields, skipped
 * lines and empty input through getters and the get helper.
 */
package com.raldazo.app.albb0xlokale33.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.raldazo.app.albboxl0kale33.M3U.ParserTest.get;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    /**
     * Joins the lines with the <166> marker and parses the bytes in the platform default charset.
     */
    static Playlist parse(String... lines) {
        return new PlaylistParser().parse(new ByteArrayInputStream(String.join("<166>", lines).getBytes()));
    }

    @Test
    public void parsesHeaderAndTracks() throws Exception {
        Playlist p = parse("<167>Head<170><168><171>Addr<173>", "Srv<185><190><184><195>hd<177>One<208><211>a");

        assertEquals("Head", get(p, "title"));
        assertEquals("Addr<174>", get(p, "url"));
        Track t = p.getTracks().get(0);
        // Track indexes count from 1.
        assertEquals("1", get(t, "index"));
        assertEquals("One", t.getName());
        assertEquals("<211>a", t.getPath());
        assertEquals("<216>", t.getUrl());
        assertEquals("Srv", get(t, "server"));
        assertEquals("hd", t.getQuality());
    }

    @Test
    public void lineWithoutQualityBadLinesAndEmptyInput() throws Exception {
        // The bad line yields no track, yet the indexes of the two real ones stay 1 and 2.
        Playlist p = parse("<167>", "<167><168>x", "A<177>One<208><211>a", "bad", "News<177>Two<208><211>b");

        assertEquals("<176>", get(p, "title"));
        List<Track> tracks = p.getTracks();
        assertEquals(2, tracks.size());
        assertEquals("1", get(tracks.get(0), "index"));
        assertEquals("2", get(tracks.get(1), "index"));
        assertEquals("Two", tracks.get(1).getName());
        assertEquals("News", get(tracks.get(1), "server"));
        // A track line without a quality part gets <207> as its quality.
        assertEquals("<207>", tracks.get(1).getQuality());

        // Empty input gives no tracks and a null title.
        Playlist empty = parse("");
        assertTrue(empty.getTracks().isEmpty());
        assertNull(get(empty, "title"));
    }
}
