package com.raldazo.app.albboxl0kale33;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.raldazo.app.albboxl0kale33.M3U.PlaylistAdapter;
import com.raldazo.app.albboxl0kale33.playlist.GroupListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.*;
import java.net.*;
import java.util.ArrayList;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ExternalPlayerTest {
    public static ServerSocket server;
    public static volatile String header;
    private final String secret = drawer.secret;

    public static String serve(String body) throws Exception {
        header = null;
        ServerSocket ss = server = new ServerSocket(0, 9, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true) try (Socket s = ss.accept()) {
                    BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    for (String l; (l = r.readLine()) != null && !l.isEmpty(); ) if (l.startsWith("<")) header = l;
                    s.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes());
                }
            } catch (IOException e) { }
        }).start();
        return "http://127.0.0.1:" + ss.getLocalPort() + "/s";
    }

    public static String closedPort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + s.getLocalPort() + "/s";
        }
    }

    /** Runs play three times: no player (dialog, positive opens the site), second only, both. */
    public static void checkHandOff(Activity host, Consumer<String> play, int first, int second, int site) {
        ShadowPackageManager pm = shadowOf(host.getPackageManager());
        play.accept("<u>");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals("<" + (site + 1) + ">", web.getAction());
        assertEquals("<" + site + ">", web.getDataString());
        for (int p : new int[]{second, first}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "<" + p + ">";
            pm.installPackage(info);
            play.accept("<u>");
            Intent i = shadowOf(host).getNextStartedActivity();
            assertEquals("<" + p + ">", i.getPackage());
            assertEquals("<" + (p + 1) + ">", i.getAction());
            assertEquals("<u>sfx", i.getDataString());
        }
        pm.removePackage("<" + first + ">");
        pm.removePackage("<" + second + ">");
    }

    @After
    public void tearDown() throws IOException {
        drawer.secret = secret;
        if (server != null) server.close();
    }

    @Test
    public void handOffTriesFirstPlayerThenSecondThenDialog() throws Exception {
        drawer.secret = serve("sfx");
        drawer d = Robolectric.buildActivity(drawer.class).setup().get();
        checkHandOff(d, d::playExternal, 273, 278, 253);
        checkHandOff(d, new PlaylistAdapter(d, d)::launchPlayer, 408, 413, 401);
        checkHandOff(d, new GroupListAdapter(d, d, new ArrayList<>())::playExternal, 168, 173, 161);
    }

    @Test
    public void fetchSendsBasicHeaderAndJoinsTheBodyLines() throws Exception {
        assertEquals("ab", new FetchContentTask().fetchContent(serve("a\nb")));
        assertEquals("<308>: <309>", header);
        assertNull(new FetchContentTask().fetchContent(closedPort()));
        assertNull(new FetchContentTask().fetchContent("<306>"));
    }

    @Test
    public void failedDecryptionKeepsThePreviousSecret() {
        drawer d = Robolectric.buildActivity(drawer.class).setup().get();
        drawer.secret = "<prev>";
        d.loadSecret("<238>");
        assertEquals("<prev>", drawer.secret);
    }
}
