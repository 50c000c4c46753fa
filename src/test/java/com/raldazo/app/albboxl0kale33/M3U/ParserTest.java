/*
 * Feeds PlaylistParser text built from lines joined by the "<321>" separator and checks the
 * Playlist and PlaylistItem values it produces. Private fields are read by reflection where no
 * getter exists. The second test covers a skipped bad line, entries with no picture and empty
 * input.
 */
package com.raldazo.app.albboxl0kale33.M3U;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    static Playlist parse(String... lines) {
        return new PlaylistParser().parse(new ByteArrayInputStream(String.join("<321>", lines).getBytes()));
    }

    /**
     * getDeclaredField sees only fields declared on the object's own class, so an inherited field
     * throws NoSuchFieldException; setAccessible opens private ones.
     */
    public static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void parsesHeaderAndEntries() throws Exception {
        Playlist p = parse("<322>Head<325><323><326>Title<328>", "Grp<340><345><339><350>pic<332>One<363><366>a");

        assertEquals("Title<329>", get(p, "name"));
        assertEquals("Head", get(p, "header"));
        PlaylistItem e = p.getEntries().get(0);
        assertEquals("1", get(e, "index"));
        assertEquals("One", e.getName());
        assertEquals("<366>a", e.getUrl());
        assertEquals("Grp", get(e, "group"));
        assertEquals("pic", e.getImageUrl());
        assertEquals("<371>", e.getLogo());
    }

    @Test
    public void lineWithoutImageBadLinesAndEmptyInput() throws Exception {
        Playlist p = parse("<322>", "<322><323>x", "A<332>One<363><366>a", "bad", "News<332>Two<363><366>b");

        assertEquals("<330>", get(p, "name"));
        List<PlaylistItem> entries = p.getEntries();
        // The "bad" line gives no entry, and indexes count kept entries only, so Two is "2"; an
        // entry without a picture gets "<362>" as its image URL.
        assertEquals(2, entries.size());
        assertEquals("1", get(entries.get(0), "index"));
        assertEquals("2", get(entries.get(1), "index"));
        assertEquals("Two", entries.get(1).getName());
        assertEquals("News", get(entries.get(1), "group"));
        assertEquals("<362>", entries.get(1).getImageUrl());

        Playlist empty = parse("");
        assertTrue(empty.getEntries().isEmpty());
        assertNull(get(empty, "name"));
    }
}
