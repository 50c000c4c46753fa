/*
 * Robolectric tests of handing a stream to an external player and of HttpTask downloads, using a
 * local server from serve. Each test overwrites the static MainActivity2.urlSuffix, so tearDown
 * restores it and closes the server.
 */
package com.raldazo.app.albb0xlokale33;

import static com.raldazo.app.albboxl0kale33.ChannelScreenTest.list;
import static com.raldazo.app.albboxl0kale33.ChannelScreenTest.start;
import static com.raldazo.app.albboxl0kale33.ExternalPlayerTest.checkHandOff;
import static com.raldazo.app.albboxl0kale33.ExternalPlayerTest.closedPort;
import static com.raldazo.app.albboxl0kale33.ExternalPlayerTest.header;
import static com.raldazo.app.albboxl0kale33.ExternalPlayerTest.checkTapPlays;
import static com.raldazo.app.albboxl0kale33.ExternalPlayerTest.serve;
import static com.raldazo.app.albboxl0kale33.ExternalPlayerTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raldazo.app.albb0xlokale33.adapter.PlaylistAdapter;
import com.raldazo.app.albb0xlokale33.channel.ChannelAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ExternalPlayerTest {
    /**
     * Read when the test instance is built, before any test body changes it.
     */
    private final String suffix = MainActivity2.urlSuffix;

    @After
    public void tearDown() throws IOException {
        MainActivity2.urlSuffix = suffix;
        // The null check covers runs where no server was set.
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void handOffTriesFirstPlayerThenSecondThenDialog() throws Exception {
        MainActivity2.urlSuffix = serve("sfx");
        final MainActivity2 a = start(MainActivity2.class, "<86>", 0);
        final PlaylistAdapter playlist = (PlaylistAdapter) list(a);
        // An empty ChannelAdapter is enough because launchPlayer reads only its context, not its
        // rows.
        final ChannelAdapter saved = new ChannelAdapter(a, a, new ArrayList<Channel>());
        checkHandOff(a, new Consumer<String>() {
            @Override
            public void accept(String url) {
                a.openExternalPlayer(url);
            }
        }, "<118>", "<119>", "<123>", "<124>", "<98>", "<99>");
        checkHandOff(a, new Consumer<String>() {
            @Override
            public void accept(String url) {
                playlist.openPlayer(url);
            }
        }, "<253>", "<254>", "<258>", "<259>", "<246>", "<247>");
        // For ChannelAdapter the six strings follow the indexes launchPlayer and openMarket pass
        // to ShortTable.decode: 13 and 14, 18 and 19, then 6 and 7, for the first player, the
        // second player and the store.
        checkHandOff(a, new Consumer<String>() {
            @Override
            public void accept(String url) {
                saved.launchPlayer(url);
            }
        }, "<13>", "<14>", "<18>", "<19>", "<6>", "<7>");
    }

    @Test
    public void tapPlaysTheStreamWithItsSuffix() throws Exception {
        MainActivity2.urlSuffix = serve("sfx");
        checkTapPlays(start(MainActivity2.class, "<86>", 0), "<66>");
    }

    @Test
    public void downloadSendsBasicHeaderAndJoinsTheBodyLines() throws Exception {
        // Body lines are joined with nothing between them, so a\nb comes back as ab.
        assertEquals("ab", new HttpTask().download(serve("a\nb")));
        assertEquals("<27>: <28>", header);
        // A closed port yields null rather than an exception.
        assertNull(new HttpTask().download(closedPort()));
    }
}
