/*
 * Runs the channel screen. It downloads a playlist, lists the channels in a RecyclerView and plays
 * the chosen one in an embedded Vitamio VideoView or in an external player app. fetchPlaylist
 * starts a chain of async steps: a Volley JSON request sets AppState.streamBase and a playlist
 * URL, PlaylistFetchTask downloads the text, and onPlaylistLoaded fills the adapter and plays the
 * first entry. Every playback first runs FetchContentTask with the decrypted secret and appends
 * its result to the stream URL. A static mode switches between the channel list and saved links
 * from DatabaseHelper, and a fullscreen flag switches the layout between a split view and
 * full-window video. Interstitial ads show once a static play counter reaches ten.
 */
package com.raldazo.app.albboxl0kale33;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.raldazo.app.albboxl0kale33.M3U.M3uAdapter;
import com.raldazo.app.albboxl0kale33.M3U.Playlist;
import com.raldazo.app.albboxl0kale33.M3U.PlaylistAdapter;
import com.raldazo.app.albboxl0kale33.M3U.PlaylistItem;
import com.raldazo.app.albboxl0kale33.M3U.PlaylistParser;
import com.raldazo.app.albboxl0kale33.playlist.GroupListAdapter;

import io.lookup.ShortTable;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class drawer extends AppCompatActivity implements PlaylistAdapter.PlayListener,PlaylistAdapter.SelectionCallback,GroupListAdapter.ItemSelectListener,GroupListAdapter.ItemActionListener,MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {


    /**
     * Static strings looked up once from ShortTable when the class loads; the public ones can be
     * read from other classes.
     */
    public final static String exportedText = ShortTable.decode(300);
    private final static String privateText = ShortTable.decode(301);
    private final static String secondPrivateText = ShortTable.decode(302);
    private final static String thirdPrivateText = ShortTable.decode(303);
    private final static String fourthPrivateText = ShortTable.decode(304);
    public final static String secondExportedText = ShortTable.decode(305);
    /**
     * Log tag used by PlaylistFetchTask when a download fails.
     */
    private final static String tag = drawer.class.getSimpleName();
    /**
     * Value passed to every FetchContentTask. It starts as table entry 306 and loadSecret replaces
     * it only when decryption succeeds. It is static, so one value is shared by all instances in
     * the process.
     */
    public static String secret = ShortTable.decode(306);
    /**
     * One parser, reused for every playlist load.
     */
    private final PlaylistParser parser = new PlaylistParser();
    private PlaylistAdapter channelAdapter;
    private M3uAdapter listAdapter;
    private RecyclerView playlistView;
    /**
     * Bytes of the last downloaded playlist, rebuilt on every onPlaylistLoaded.
     */
    private InputStream playlistStream;
    /**
     * List kind passed to play(): 1 names the channel adapter, and any other value names the group
     * adapter.
     */
    int listType = 0;
    private WebView webView;
    private VideoView videoView;
    private ProgressBar loadingBar;
    /**
     * Replaced by loadAd after each ad is shown, so isLoaded() always refers to the newest
     * request. onCreate calls loadAd first, so the field is set before play, onResume or the
     * refresh item read it.
     */
    InterstitialAd interstitialAd;
    /**
     * 0 shows the channel playlist and 1 shows the saved links; the back and forward labels cycle
     * it. It is static, but onCreate overwrites it from the intent.
     */
    static int mode = 0;
    private ArrayList<Object> items;
    private String firstPrefValue;
    private String secondPrefValue;
    int flag = 0;
    /**
     * True while enterFullscreen's layout is applied; back presses, video taps and play() check it
     * to decide whether to toggle.
     */
    private boolean fullscreen = false;
    TextView backView;
    TextView titleText;
    TextView forwardView;
    /**
     * URL last passed to play(), or the first entry of a freshly loaded playlist.
     */
    String currentUrl;
    int counter = 0;
    int paused = 0;
    ProgressBar playProgress;
    GroupListAdapter groupAdapter;
    DatabaseHelper catalog;
    Toolbar toolbar;
    /**
     * Counts plays across all instances in the process. play() and playExternal each add one, so
     * an external play counts twice. At 10 or more, play or onResume shows a loaded interstitial
     * and resets the count to 0.
     */
    static int adCounter = 0;
    /**
     * Boxed Byte flags; only kindExternal is sent, as an intent extra to the external player.
     */
    static final Byte kindPlain = 0x0, kindDefault = 0x1, kindExternal = 0x2;


    /**
     * Base64-decodes the input, then decrypts it with a Cipher whose transformation, key bytes,
     * key algorithm and IV all come from ShortTable entries. It returns the plaintext as a String
     * in the platform default charset. Invalid Base64 throws IllegalArgumentException, and a wrong
     * key, IV or padding surfaces as one of the declared exceptions.
     */
    public static String decrypt(String userKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {


        byte[] encryptedTextBytes = Base64.decode(userKey, Base64.DEFAULT);

        // The key length is the byte length of the table string, and init rejects a length the
        // algorithm does not accept.
        SecretKeySpec keySpec= new SecretKeySpec(ShortTable.decode(232).getBytes(),  ShortTable.decode(233));
        Cipher cipher = Cipher.getInstance(ShortTable.decode(234));
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ShortTable.decode(235).getBytes()));
        byte[] decryptedTextBytes = cipher.doFinal(encryptedTextBytes);
        return new String(decryptedTextBytes);

    }


    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loadAd runs before anything else that touches interstitialAd, because onResume reads it
        // right after onCreate.
        setContentView(R.layout.activity_drawer);
        loadAd();
        ShortTable.decode(237);


        webView = (WebView) this.findViewById(R.id.webView);
        // Sets the static secret before any playback task can start further down.
        loadSecret(ShortTable.decode(238));
        // Clears the WebView cache and turns off the app cache, so the page below is fetched
        // fresh.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setAppCacheEnabled(false);
        webView.loadUrl(ShortTable.decode(239));
        Vitamio.isInitialized(getApplicationContext());
        videoView = (VideoView) findViewById(R.id.videoView);
        WebViewClient webViewClient = new WebViewClient();

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(webViewClient);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // getSupportActionBar() is non-null here only because setSupportActionBar ran just above.
        getSupportActionBar().setTitle(ShortTable.decode(240));
        getSupportActionBar().setIcon(R.drawable.iptvsmall);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        items = new ArrayList<Object>();

        this.loadingBar = (ProgressBar) findViewById(R.id._progress);
        // Database of saved links, read by loadCategories.
        catalog = new DatabaseHelper(this);
        backView = (TextView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.text);
        forwardView = (TextView) findViewById(R.id.forwrd);

        // Initial list mode from the launching intent, or 0 when absent; the back and forward
        // handlers change it from there.
        mode = getIntent().getIntExtra(ShortTable.decode(241), 0);


        if(backView!=null)

            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Steps mode down with wrap-around. From 0 it goes to -1, which becomes 1 and
                    // loads categories; from 1 it goes to 0 and reloads the playlist.
                    mode--;
                    if (mode == -1) mode = 1;
                    if (mode == 1) {
                        titleText.setText(ShortTable.decode(208));
                        loadCategories();

                    } else {
                        titleText.setText(ShortTable.decode(209));
                        fetchPlaylist();


                    }
                }
            });
        if(forwardView!=null)
            forwardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Steps mode up with wrap-around. From 1 it goes to 2, which becomes 0 and
                    // reloads the playlist; from 0 it goes to 1 and loads categories.
                    mode++;
                    if (mode == 2) mode = 0;
                    if (mode == 0) {
                        titleText.setText(ShortTable.decode(210));
                        fetchPlaylist();


                    } else
                    {
                        titleText.setText(ShortTable.decode(211));
                        loadCategories();


                    }
                }
            });

        this.playProgress = (ProgressBar) findViewById(R.id._progress_play);

        // Two preference values, read once at creation through PrefsHelper with table entries as
        // keys and defaults.
        firstPrefValue = PrefsHelper.getPreferenceValue(getApplicationContext(), ShortTable.decode(242), ShortTable.decode(243));
        secondPrefValue = PrefsHelper.getPreferenceValue(getApplicationContext(), ShortTable.decode(244),ShortTable.decode(245));


        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {


            @Override
            public boolean onDown(MotionEvent e) {

                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);

            }


        });

        // Every touch on the video is consumed, and only ACTION_DOWN acts, so one tap triggers one
        // action.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {


                    // Read on every tap rather than cached, so the currently stored choice decides
                    // what the tap does.
                    SharedPreferences preferences = getSharedPreferences(ShortTable.decode(212), MODE_PRIVATE);
                    String playerPref = preferences.getString(ShortTable.decode(213), ShortTable.decode(214));
                    String fullscreenPref = ShortTable.decode(215);
                    // With the fullscreen player choice, a tap only toggles the layout. Otherwise
                    // the second preference sends a fixed table URL to an external app or to the
                    // embedded view.
                    if (playerPref.equals(fullscreenPref)) {
                        if (fullscreen) exitFullscreen();
                        else enterFullscreen();
                    } else {
                        String externalPref = preferences.getString(ShortTable.decode(216), ShortTable.decode(217));
                        if (externalPref.equals(ShortTable.decode(218))) {
                            String url = ShortTable.decode(219);


                            if (url != null) {

                                playExternal(ShortTable.decode(220));
                            }
                        } else {
                            playVideo(ShortTable.decode(221));
                        }
                    }
                }


                return true;
            }
        });

        playlistView = (RecyclerView) findViewById(R.id.playlist_recycler);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        playlistView.setItemAnimator(null);



        // Mode 0 loads only the channel playlist. In any other mode, fetchPlaylist still runs
        // first because it installs the layout manager that loadCategories needs; loadCategories
        // then replaces the adapter with the saved-link list. The playlist request still completes
        // later and starts its own first entry.
        int catmode = getIntent().getIntExtra(ShortTable.decode(246), 0);
        if (catmode == 0) {
            titleText.setText(ShortTable.decode(247));
            fetchPlaylist();
        } else {

            titleText.setText(ShortTable.decode(248));
            fetchPlaylist();
            loadCategories();

        }


    }

    @Override
    public void onBackPressed() {
        // Back leaves fullscreen first; only a second press closes the activity.
        if (fullscreen) exitFullscreen();
        else super.onBackPressed();
    }

    /**
     * An empty query reloads the full list through fetchPlaylist, which sends the network request
     * again and installs a new adapter. Otherwise the adapter's Filter narrows the current entries
     * asynchronously, and AppState.filterEnabled, true by default, selects the channel adapter's
     * filter.
     */
    private void filterChannels(final String query)

    {

        if (query.isEmpty()) fetchPlaylist();

        else {
            Filter filter = AppState.filterEnabled ? channelAdapter.getFilter() : listAdapter.getFilter();

            filter.filter(query);
        }

    }

    /**
     * Called from playExternal's dialog. It opens a fixed table URI with a table action, and if no
     * app can handle it, a long toast is shown instead of crashing.
     */
    private void openLink()

    {
        Uri uri = Uri.parse(ShortTable.decode(253));
        Intent uriIntent = new Intent(ShortTable.decode(254), uri);
        try {

            startActivity(uriIntent);
        } catch (ActivityNotFoundException e) {

            Toast.makeText(this, ShortTable.decode(255), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.drawer, menu);

        final MenuItem searchItem = menu.findItem(R.id.app_bar_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();

        // Lets the expanded search field take the whole toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filters on every keystroke; returning false keeps the SearchView's default
                // handling.
                filterChannels(query);


                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {



            // Opens Settings and finishes this screen, so this screen is not left on the back
            // stack behind Settings.
            case R.id.nav_settings:
                Intent intent = new Intent(this, Settings.class);
                intent.putExtra(ShortTable.decode(260), ShortTable.decode(261));
                startActivity(intent);
                this.finish();


                break;
            // Shows a ready interstitial and starts loading the next one, then reloads the
            // playlist whether or not an ad was shown.
            case R.id.nav_refresh:
                 if(interstitialAd.isLoaded()){
                     interstitialAd.show();
                     loadAd();}
                fetchPlaylist();
                break;

            case android.R.id.home:
                this.finish();
                break;
            case R.id.nav_home:
                this.finish();
        }

       // Every case also falls through to the superclass, including items this switch already
       // handled.
       return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // Only hides the spinner and prints a table message; returning false reports the error as
        // not handled.
        loadingBar.setVisibility(View.GONE);
        System.out.println(ShortTable.decode(252));

        return false;
    }

    @Override
    public void onAction() {
    }

    @Override
    public void play(String url, String productName, final int lType) {
        // Saves the list's scroll state so the notifyDataSetChanged below does not move the list;
        // the state is restored at the end.
        Parcelable listState = playlistView.getLayoutManager().onSaveInstanceState();

        adCounter++;
        // Example: after nine earlier plays, this tenth one shows the ad if it has loaded. If it
        // has not, the count keeps rising, and the next play or resume that finds a loaded ad
        // shows it.
        if(adCounter>=10 && interstitialAd.isLoaded())
        {
            adCounter =0;
            interstitialAd.show();
            loadAd();

        }

        listType = lType;
        currentUrl = url;


        // The player choice is read on each play. The fullscreen choice plays the URL embedded and
        // enters fullscreen, but when already in fullscreen it only exits and the new URL is not
        // played. Any other choice lets the second preference pick the external app or the
        // embedded view.
        SharedPreferences preferences = getSharedPreferences(ShortTable.decode(265), MODE_PRIVATE);
        String playerPref = preferences.getString(ShortTable.decode(266),ShortTable.decode(267));
       String fullscreenPref = ShortTable.decode(268);
        if (playerPref.equals(fullscreenPref)) {

            if (fullscreen) exitFullscreen();
            else {
                playVideo(url);
                enterFullscreen();

            }
        } else {

            String externalPref = preferences.getString(ShortTable.decode(269), ShortTable.decode(270));
            if (externalPref.equals(ShortTable.decode(271))) {

                playExternal(url);

            } else {
                playVideo(url);
            }

        }
        // Refreshes whichever adapter the caller's list type names, so selection state is redrawn.
        if (lType == 1) {
            channelAdapter.notifyDataSetChanged();
        } else groupAdapter.notifyDataSetChanged();

        playlistView.getLayoutManager().onRestoreInstanceState(listState);


    }

    void loadSecret(String enc) {

        // On any failure the exception is printed and secret keeps its earlier value.
        try {
            secret = decrypt(ShortTable.decode(236));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void clearPlaylist() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = 1;

        stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
       // Same threshold as play(): after ten plays, a loaded interstitial is shown when the user
       // returns to this screen.
       if(adCounter>=10 && interstitialAd.isLoaded())
        {
               interstitialAd.show();
            adCounter =0;
            loadAd();


        }

    }

    private void stopPlayback() {

    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {

        // Hides the status and navigation bars. IMMERSIVE_STICKY lets a swipe reveal them briefly
        // before they hide again, and the LAYOUT flags stop the content from resizing when they
        // appear.
        videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }

    /**
     * Starts FetchContentTask and, once it ends, appends its result to the URL; the caller does
     * not wait for it. It then tries two player packages in turn. If neither is installed, it shows
     * a dialog whose positive button calls openLink.
     */
    public void playExternal(String url) {
        // Counts toward the interstitial threshold on top of the count already added in play().
        adCounter++;
      // Extra sent to the player app: a table string and the stream base stored from
      // fetchPlaylist's response, which is null if that response has not arrived.
      String[] params = new String[2];
        params[0] = ShortTable.decode(272);
        params[1]=  AppState.streamBase;
        final PackageManager packageManager = getPackageManager();
        // This callback runs on the main thread once the task ends. It captures url, so url must
        // stay effectively final.
        new FetchContentTask() {
            @Override
            protected void onPostExecute(Object suffix) {
                PackageInfo packageInfo = null;
                // String concatenation turns a null task result into the text null at the end of
                // the URL.
                String vlcUrl = url + suffix;

                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which drives the fallback to the second app.
                    packageInfo = packageManager.getPackageInfo(ShortTable.decode(273), PackageManager.GET_META_DATA);
                    Intent vlcIntent = new Intent(ShortTable.decode(274));
                    vlcIntent.setDataAndType(Uri.parse(vlcUrl), ShortTable.decode(275));
                    vlcIntent.setPackage(packageInfo.packageName);
                    vlcIntent.putExtra(ShortTable.decode(276), kindExternal);


                    vlcIntent.putExtra(ShortTable.decode(277), params);
                    startActivity(vlcIntent);

                } catch (PackageManager.NameNotFoundException e) {
                    // the first player is not installed, try the second one
                    try {
                        packageInfo = packageManager.getPackageInfo(ShortTable.decode(278), PackageManager.GET_META_DATA);
                        Intent vlcIntent = new Intent(ShortTable.decode(279));
                        vlcIntent.setDataAndType(Uri.parse(vlcUrl), ShortTable.decode(280));
                        vlcIntent.setPackage(packageInfo.packageName);
                        vlcIntent.putExtra(ShortTable.decode(281), kindExternal);


                        vlcIntent.putExtra(ShortTable.decode(282), params);
                        startActivity(vlcIntent);
                    } catch (PackageManager.NameNotFoundException e1) {

                        // Neither app is installed: the positive button opens the link through
                        // openLink, and the negative one only dismisses the dialog.
                        final AlertDialog alertDialog = new AlertDialog.Builder(drawer.this)
                                .create();
                        alertDialog.setTitle(ShortTable.decode(283));
                        alertDialog.setMessage(ShortTable.decode(284));
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, ShortTable.decode(285), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openLink();

                            }
                        });
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, ShortTable.decode(286), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();


                    }
                }
            }
        }.execute(secret);

    }

    /**
     * Starts FetchContentTask as playExternal does and sets the video source once it ends, so the
     * caller does not wait. The request header is built from AppState.streamBase, so
     * fetchPlaylist's response should already have set it.
     */
    private void playVideo(String url) {

        new FetchContentTask() {
            @Override
            protected void onPostExecute(Object suffix) {
                String result = url + suffix;

                // With no media controller, the embedded view shows no playback controls.
                videoView.setMediaController(null);
                // Listeners are set on every call: onPrepared starts playback, and onError hides
                // the spinner.
                videoView.setOnCompletionListener(drawer.this);
                videoView.setOnPreparedListener(drawer.this);
                videoView.setOnErrorListener(drawer.this);


                Uri uri = Uri.parse(result);
                Map<String, String> headers = new HashMap<String, String>();
                // A single request header, built from AppState.streamBase placed between two table
                // strings.
                headers.put(ShortTable.decode(249),ShortTable.decode(250)+AppState.streamBase+ShortTable.decode(251));
                videoView.setVideoURI(uri, headers);
                videoView.requestFocus();


            }
        }.execute(secret);


    }

    void loadAd() {
        // Each call creates a new ad object and starts loading it, dropping the previous one.
        // Callers run this after show() so the next interstitial is ready later.
        interstitialAd = new InterstitialAd(this);


        interstitialAd.setAdUnitId(ShortTable.decode(262));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


    }

    /**
     * Collapses rer1 to zero width and hides it, and stretches r1, li and parent to the full
     * window with no margins or padding. It then hides the toolbar and system bars and records
     * fullscreen.
     */
    void enterFullscreen() {
        RelativeLayout r1 = (RelativeLayout) findViewById(R.id.r1);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) r1.getLayoutParams();
        LinearLayout li = (LinearLayout) findViewById(R.id.li);
        li.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.7f));

        RelativeLayout rer1 = (RelativeLayout) findViewById(R.id.rer1);


        rer1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0f));
        rer1.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f);
        View topLayout = findViewById(R.id.toplayout);
        topLayout.setPadding(0, 0, 0, 0);


        params.setMargins(0, 0, 0, 0);

        r1.setLayoutParams(params);

        li.setLayoutParams(params);


        LinearLayout v = (LinearLayout) findViewById(R.id.parent);
        toolbar.setVisibility(View.GONE);
        v.setLayoutParams(params);
        hideSystemUi();

        fullscreen = true;

    }

    /**
     * Restores the split layout: rer1 is visible with weight 1, parent is vertical with a weight
     * sum of 2, and the toolbar is shown again.
     */
    void exitFullscreen() {
        RelativeLayout r1 = (RelativeLayout) findViewById(R.id.r1);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) r1.getLayoutParams();

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        RelativeLayout rer1 = (RelativeLayout) findViewById(R.id.rer1);
        rer1.setVisibility(View.VISIBLE);

        rer1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        LinearLayout li = (LinearLayout) findViewById(R.id.li);
        li.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.7f));
        LinearLayout v = (LinearLayout) findViewById(R.id.parent);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        v.setOrientation(LinearLayout.VERTICAL);
        v.setWeightSum(2.0f);
        v.setLayoutParams(params);


        // r1 takes half the display width plus r2's left and right margins. Example: on a
        // 1080-pixel-wide display, r1 gets 540 pixels.
        params = new LinearLayout.LayoutParams(width / 2, 0, 1f);
        RelativeLayout r2 = (RelativeLayout) findViewById(R.id.r2);


        RelativeLayout.LayoutParams marginLayoutParams2 = (RelativeLayout.LayoutParams) r2.getLayoutParams();
        params.setMargins(marginLayoutParams2.leftMargin, 0, marginLayoutParams2.rightMargin, 0);
        r1.setLayoutParams(params);
        View topLayout = findViewById(R.id.toplayout);
        topLayout.setPadding(0, 5, 0, 0);

        toolbar.setVisibility(View.VISIBLE);
        fullscreen = false;


    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Runs once the source set by playVideo is ready: the spinner goes, the bars are hidden
        // again, and playback starts.
        loadingBar.setVisibility(View.GONE);
        hideSystemUi();
        videoView.start();
        videoView.resume();


    }

    @Override
    protected void onStart() {
        super.onStart();

    }




    public void fetchPlaylist()

    {


        ShortTable.decode(263);


        // The spinner stays until PlaylistFetchTask ends, or until the request or its JSON fails.
        loadingBar.setVisibility(View.VISIBLE);


        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this.getApplicationContext());

        // Volley delivers both listeners on the main thread, so they can touch views directly.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, ShortTable.decode(264), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Both fields must be present. A missing one throws JSONException, which hides
                    // the spinner and leaves the list empty and streamBase unchanged.
                    String streamUrl = response.getString(ShortTable.decode(222));
                    AppState.streamBase = response.getString(ShortTable.decode(223));
                    // Second step: downloads the playlist text off the main thread.
                    new PlaylistFetchTask().execute(streamUrl);
                }
                catch(JSONException e){
                    e.printStackTrace();
                    loadingBar.setVisibility(View.GONE);


                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network or HTTP errors only show a message, and the list stays as the empty
                // adapter installed below.
                PrefsHelper.getInstance().showMessage(getApplicationContext(), findViewById(R.id.activity_main), ShortTable.decode(224));
                loadingBar.setVisibility(View.GONE);
            }
        }


        ){
            @Override
            public Map<String, String> getHeaders() {

                Map<String, String>  params = new HashMap<String, String>();
                // The header value is a table format string filled with the Base64 of two table
                // values joined by another format. NO_WRAP keeps the encoding free of line breaks,
                // which a header value cannot carry.
                String creds = String.format(ShortTable.decode(226),
                        Base64.encodeToString( String.format(ShortTable.decode(227), ShortTable.decode(228), ShortTable.decode(229) ).getBytes(), Base64.NO_WRAP) );
                params.put(ShortTable.decode(225), creds);

                return params;
            }
        };

        // Add the request to the RequestQueue.
        queue.add(jsonRequest);

        // Runs right after queueing, before any response arrives: a fresh layout manager and an
        // empty PlaylistAdapter replace whatever the list showed. The later callbacks fill the
        // channelAdapter field as it is at that time, so only the most recent call's adapter
        // receives the entries.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);



        this.playlistView.setLayoutManager(layoutManager);

        channelAdapter = new PlaylistAdapter(this, this);
        channelAdapter.setListener(this);
        channelAdapter.setSelectionCallback(this);
        channelAdapter.setHasStableIds(true);
        playlistView.setAdapter(channelAdapter);


    }

    public void loadCategories()

    {

        ArrayList<String> categories = new ArrayList<String>();
        categories.clear();



        // Reads every saved link from DatabaseHelper; when there is at least one, the first starts
        // playing at once through playVideo.
        ArrayList<Link> links = catalog.getAllLinks();
        if (links.size() > 0) {

            playVideo(String.valueOf(Uri.parse(links.get(0).getUrl())));

        }
        // Shows the links through a new adapter with this activity as both listeners. No layout
        // manager is set here, so fetchPlaylist must have run first, as onCreate ensures.
        groupAdapter = new GroupListAdapter(this, this, links);
        groupAdapter.setSelectListener((GroupListAdapter.ItemSelectListener) this);
        groupAdapter.setActionListener((GroupListAdapter.ItemActionListener)this);

        groupAdapter.setHasStableIds(true);
        playlistView.setAdapter(groupAdapter);

    }

    /**
     * Downloads the playlist text in the background and hands it to the main thread.
     */
    private class PlaylistFetchTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);

                // A plain GET with no custom headers. Any failure, including an HTTP error status
                // that getInputStream raises as an exception, is logged and yields null.
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.setDoOutput(false);
                conn.setDoInput(true);
                StringBuilder sb = new StringBuilder();
                String result = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so a table separator is appended after each
                    // line, including the last.
                    sb.append(line).append(ShortTable.decode(230));
                }
                reader.close();

                result = sb.toString();
                return result;

            } catch (Exception ex) {

                Log.e(drawer.tag, ex.toString());
            }
            return null;
        }


        /**
         * A null result shows a short toast. Otherwise the text is re-read as bytes in the
         * platform default charset, parsed, stored in AppState.playlist and given to the adapter.
         * The spinner is hidden in both cases.
         */
        protected void onPlaylistLoaded(String s) {
            super.onPostExecute(s);
            if(s != null) {
                playlistStream = new ByteArrayInputStream(s.getBytes());
                Playlist playlist = parser.parse(playlistStream);
                AppState.playlist=playlist;
                clearPlaylist();
                channelAdapter.setPlaylist(playlist.getEntries());
                // Playback starts only when the playlist has at least one entry; an empty list
                // just shows no rows.
                if (playlist.getEntries().size() > 0 && playlist != null) {

                    PlaylistItem item = (PlaylistItem) playlist.getEntries().get(0);
                    playVideo(item.getUrl());
                    currentUrl = item.getUrl();
                }


            }
            else
            {
                Toast.makeText(drawer.this, ShortTable.decode(231), Toast.LENGTH_SHORT).show();

            }
            loadingBar.setVisibility(View.GONE);
        }


        @Override
        protected void onPostExecute(String s) {

            // onPostExecute runs on the main thread, so the adapter and views can be touched
            // there.
            onPlaylistLoaded(s);

        }
    }
}
