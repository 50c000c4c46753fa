package com.raldazo.app.albb0xlokale33;

import static com.raldazo.app.albboxl0kale33.ExternalPlayerTest.*;
import static org.junit.Assert.*;

import com.raldazo.app.albb0xlokale33.adapter.PlaylistAdapter;
import com.raldazo.app.albb0xlokale33.channel.ChannelAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExternalPlayerTest {
    private final String suffix = MainActivity2.urlSuffix;

    @After
    public void tearDown() throws Exception {
        MainActivity2.urlSuffix = suffix;
        if (server != null) server.close();
    }

    @Test
    public void handOffTriesFirstPlayerThenSecondThenDialog() throws Exception {
        MainActivity2.urlSuffix = serve("sfx");
        MainActivity2 a = Robolectric.buildActivity(MainActivity2.class).setup().get();
        checkHandOff(a, a::openExternalPlayer, 118, 123, 98);
        checkHandOff(a, new PlaylistAdapter(a, a)::openPlayer, 253, 258, 246);
        checkHandOff(a, new ChannelAdapter(a, a, new ArrayList<>())::launchPlayer, 13, 18, 6);
    }

    @Test
    public void downloadSendsBasicHeaderAndJoinsTheBodyLines() throws Exception {
        assertEquals("ab", new HttpTask().download(serve("a\nb")));
        assertEquals("<27>: <28>", header);
        assertNull(new HttpTask().download(closedPort()));
        assertNull(new HttpTask().download("<151>"));
    }

    @Test
    public void failedDecryptionKeepsThePreviousSuffix() {
        MainActivity2 a = Robolectric.buildActivity(MainActivity2.class).setup().get();
        MainActivity2.urlSuffix = "<prev>";
        a.loadSuffix("<83>");
        assertEquals("<prev>", MainActivity2.urlSuffix);
    }
}
