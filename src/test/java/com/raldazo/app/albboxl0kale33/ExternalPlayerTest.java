/*
 * Runs a loopback HTTP server that answers every request with a fixed body, and points
 * drawer.secret at it. The served body is the suffix ("sfx") that the code under test puts after
 * stream urls. play holds each answer with a latch, which proves the play call returns before the
 * network answers. settle then waits for queued AsyncTasks and runs their main-thread results.
 * checkHandOff drives three entry points through no player installed, the second player only, and
 * both players. tearDown restores drawer.secret and closes the server.
 */
package com.raldazo.app.albboxl0kale33;

import static com.raldazo.app.albboxl0kale33.ChannelScreenTest.list;
import static com.raldazo.app.albboxl0kale33.ChannelScreenTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.raldazo.app.albboxl0kale33.M3U.PlaylistAdapter;
import com.raldazo.app.albboxl0kale33.playlist.GroupListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ExternalPlayerTest {
    /**
     * Static so tearDown can close it. Closing makes accept throw, which ends the server thread.
     */
    public static ServerSocket server;
    /**
     * volatile because the server thread writes these fields and the test thread reads them.
     */
    public static volatile String header;
    /** While set, the server holds its answer until it is counted down (5 s at most). */
    static volatile CountDownLatch hold;
    static volatile boolean answered;
    /**
     * Taken when the test instance is created, before each test changes drawer.secret, and written
     * back in tearDown.
     */
    private final String secret = drawer.secret;

    /** Serves body to every request on 127.0.0.1 and keeps the request's placeholder header. */
    public static String serve(final String body) throws IOException {
        header = null;
        // Port 0 picks a free port; the socket listens on loopback only, with a backlog of 9.
        server = new ServerSocket(0, 9, InetAddress.getLoopbackAddress());
        // A local copy keeps this thread on its own socket even if a later serve call replaces
        // server.
        final ServerSocket listening = server;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // Connections are answered one at a time, in arrival order.
                        answer(listening.accept(), body);
                    }
                } catch (IOException closed) {
                }
            }
        }).start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/s";
    }

    static void answer(Socket socket, String body) throws IOException {
        try (Socket s = socket) {
            BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream()));
            String line = r.readLine();
            // Reads header lines up to the blank line that ends them. The last line starting with
            // "<" is kept; the request line starts with the method, so it is never kept.
            while (line != null && !line.isEmpty()) {
                if (line.startsWith("<")) {
                    header = line;
                }
                line = r.readLine();
            }
            if (hold != null) {
                try {
                    // Waits at most 5 seconds, so a play call that blocks on the network ends with
                    // answered set. An interrupt only stops the wait early.
                    hold.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
            // Content-Length uses body.length(), which equals the byte count only for single-byte
            // text such as "sfx".
            s.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes());
            answered = true;
        }
    }

    /** Plays url: the call must return before the server answers; then the answer is let through. */
    public static void play(Consumer<String> play, String url) throws Exception {
        // The latch is in place before play runs, so any request made during the call is held.
        hold = new CountDownLatch(1);
        answered = false;
        play.accept(url);
        // If the call had waited for the network, it would have returned only after the 5-second
        // hold timed out and answered was set.
        assertFalse("the play call waited for the network", answered);
        hold.countDown();
        settle();
        // Clearing hold lets later requests, as in fetchContent, be answered at once.
        hold = null;
    }

    /** Waits for the background tasks started so far, then runs what they hand to the main thread. */
    public static void settle() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in order, so done.get() returns only after
        // every task queued before this empty one has finished.
        FutureTask<Void> done = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
            }
        }, null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get();
        // Runs the onPostExecute calls and other work that those tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String closedPort() throws IOException {
        // The port was free a moment ago and is closed on return, so a connection to it is refused
        // unless something else takes it.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + s.getLocalPort() + "/s";
        }
    }

    /** Runs play three times: no player (dialog, positive opens the site), second only, both. */
    public static void checkHandOff(Activity host, Consumer<String> play, String firstPackage, String firstAction,
                                    String secondPackage, String secondAction, String site, String siteAction) throws Exception {
        ShadowPackageManager pm = shadowOf(host.getPackageManager());
        // No player is installed, so the call must show a dialog; its positive button must open
        // site with siteAction.
        play(play, "<u>");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(siteAction, web.getAction());
        assertEquals(site, web.getDataString());
        // With only the second package installed it gets the stream. Once both are installed the
        // first one wins.
        install(pm, secondPackage);
        play(play, "<u>");
        assertPlayer(host, secondPackage, secondAction);
        install(pm, firstPackage);
        play(play, "<u>");
        assertPlayer(host, firstPackage, firstAction);
        // Removing both packages means the next checkHandOff call starts again with none
        // installed.
        pm.removePackage(firstPackage);
        pm.removePackage(secondPackage);
    }

    /** A tap with neither full screen nor an external player set plays stream plus suffix inline. */
    public static void checkTapPlays(Activity a, String stream) throws Exception {
        final View video = a.findViewById(R.id.videoView);
        play(new Consumer<String>() {
            @Override
            public void accept(String url) {
                // The tap ignores url, which is null here. It sends ACTION_DOWN to the video view.
                video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            }
        }, null);
        // The video view's private mUri must be the stream plus the suffix the server sent.
        assertEquals(Uri.parse(stream + "sfx"), ReflectionHelpers.getField(video, "mUri"));
    }

    static void install(ShadowPackageManager pm, String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        pm.installPackage(info);
    }

    static void assertPlayer(Activity host, String name, String action) {
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(name, i.getPackage());
        assertEquals(action, i.getAction());
        // "<u>" is the url passed to every play call, and "sfx" is the suffix served.
        assertEquals("<u>sfx", i.getDataString());
    }

    @After
    public void tearDown() throws IOException {
        drawer.secret = secret;
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void handOffTriesFirstPlayerThenSecondThenDialog() throws Exception {
        // The url from serve becomes drawer.secret, so the suffix request reaches this server.
        drawer.secret = serve("sfx");
        final drawer d = start(drawer.class, "<241>", 0);
        final PlaylistAdapter playlist = (PlaylistAdapter) list(d);
        // An empty list is enough here, because only playExternal is called on this adapter.
        final GroupListAdapter saved = new GroupListAdapter(d, d, new ArrayList<Link>());
        checkHandOff(d, new Consumer<String>() {
            @Override
            public void accept(String url) {
                d.playExternal(url);
            }
        }, "<273>", "<274>", "<278>", "<279>", "<253>", "<254>");
        checkHandOff(d, new Consumer<String>() {
            @Override
            public void accept(String url) {
                playlist.launchPlayer(url);
            }
        }, "<408>", "<409>", "<413>", "<414>", "<401>", "<402>");
        checkHandOff(d, new Consumer<String>() {
            @Override
            public void accept(String url) {
                saved.playExternal(url);
            }
        }, "<168>", "<169>", "<173>", "<174>", "<161>", "<162>");
    }

    @Test
    public void tapPlaysTheStreamWithItsSuffix() throws Exception {
        drawer.secret = serve("sfx");
        checkTapPlays(start(drawer.class, "<241>", 0), "<221>");
    }

    @Test
    public void fetchSendsBasicHeaderAndJoinsTheBodyLines() throws Exception {
        // The body "a\nb" comes back as "ab", so the lines are joined with no separator.
        assertEquals("ab", new FetchContentTask().fetchContent(serve("a\nb")));
        assertEquals("<308>: <309>", header);
        // A refused connection makes fetchContent return null instead of throwing.
        assertNull(new FetchContentTask().fetchContent(closedPort()));
    }
}
