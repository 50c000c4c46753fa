/*
 * Hosts the player screen: a Vitamio video view sits above a list that shows either a downloaded
 * playlist or channels from the local DatabaseHelper, and the two pages are switched by back and
 * forward buttons. fetchPlaylist first asks a JSON endpoint for a playlist URL and a user agent,
 * then downloads and parses the playlist, fills the list and plays its first track. Every play
 * request goes through playUrl or openExternalPlayer, and both add the static urlSuffix at call
 * time, so loadSuffix must run first, as onCreate arranges. Interstitial ads are counted across
 * play requests and external launches, and they are shown from onPlayRequested or onResume once
 * the count reaches ten.
 */
package com.raldazo.app.albb0xlokale33;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.raldazo.app.albboxl0kale33.R;

import com.raldazo.app.albb0xlokale33.adapter.GridAdapter;
import com.raldazo.app.albb0xlokale33.adapter.Playlist;
import com.raldazo.app.albb0xlokale33.adapter.PlaylistAdapter;
import com.raldazo.app.albb0xlokale33.adapter.PlaylistParser;
import com.raldazo.app.albb0xlokale33.adapter.Track;
import com.raldazo.app.albb0xlokale33.channel.ChannelAdapter;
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

/**
 * Acts as the callback target for media player events and for item actions from both list
 * adapters, so each adapter calls back into this single activity.
 */
public class MainActivity2 extends android.support.v7.app.AppCompatActivity
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        ChannelAdapter.PlayRequestListener, ChannelAdapter.SelectionListener, PlaylistAdapter.PlayListener,
        PlaylistAdapter.Callback {
    // Constants
    public static final String playlistUrl = ShortTable.decode(145);
    private static final String settingKeyOne = ShortTable.decode(146);
    private static final String settingKeyTwo = ShortTable.decode(147);
    private static final String settingKeyThree = ShortTable.decode(148);
    private static final String settingKeyFour = ShortTable.decode(149);
    public static final String defaultStreamUrl = ShortTable.decode(150);
    private static final String logTag = MainActivity2.class.getSimpleName();
    /**
     * Static and mutable: loadSuffix replaces this value with the decrypted result, and playUrl
     * and openExternalPlayer read it when they are called. If decryption fails, the value assigned
     * here stays in place.
     */
    public static String urlSuffix = ShortTable.decode(151);
    // UI References
    Toolbar  toolbar;
    private RecyclerView playlistRecycler;
    private PlaylistAdapter playlistAdapter;
    private GridAdapter searchAdapter;
    /**
     * Static, so the current page survives between activity instances in the same process. Only
     * the values 0 (playlist) and 1 (channel list) are used once the buttons wrap it.
     */
    static int pageIndex = 0;
    /**
     * Static counter of play requests and external launches. It is reset only after an ad is
     * actually shown, so it can climb above 10 while no ad is loaded.
     */
    static int adCounter = 0;
    static final Byte typeNone = (byte) 0;
    static final Byte typeDefault = (byte) 1;
    static final Byte typeVideo = (byte) 2;
    InterstitialAd interstitialAd;

    private ArrayList<Object> items;
    private final PlaylistParser playlistParser = new PlaylistParser();
    private InputStream playlistStream;
    private String playerPref;
    private String playerMode;
    DatabaseHelper channelStore;

    TextView  forwardButton, backButton, pageLabel;
    private WebView webView;
    private VideoView videoView;
    private ProgressBar loadingBar;
    ProgressBar playProgress;
    /**
     * Holds the URL of the most recent play request or of the first playlist track.
     */
    String currentUrl;
    ChannelAdapter channelAdapter;
    int selectedPosition = 0;
    int retryCount = 0;

    /**
     * Tracks which layout is applied, so back presses, taps and play requests know whether to
     * expand or restore the video.
     */
    private boolean isFullScreen = false;
    int pendingCount = 0;
    int pausedFlag = 0;

    // Decrypts a Base64-encoded payload with the bundled key and IV
    public static String decrypt(String s)throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The input is Base64 text, and it is decoded to raw bytes before decryption.
        byte[] message = Base64.decode(s, Base64.DEFAULT);
        // The key and the IV are built from getBytes() in the platform charset. Their byte lengths
        // must fit the algorithm, or init throws InvalidKeyException or
        // InvalidAlgorithmParameterException.
        SecretKeySpec secretKey = new SecretKeySpec(ShortTable.decode(77).getBytes(), ShortTable.decode(78));
        Cipher cipher = Cipher.getInstance(ShortTable.decode(79));
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ShortTable.decode(80).getBytes());
        cipher.init(Cipher.DECRYPT_MODE, secretKey,ivParameterSpec );
        // doFinal checks the padding and throws BadPaddingException on wrong input. The plaintext
        // is turned back into text with the platform default charset.
        return new String(cipher.doFinal(message));
    }

    /**
     * Plays a stream in the built-in video view, in two steps: first an HttpTask runs with the
     * current urlSuffix, then its result is appended to the given URL.
     */
    private void playUrl(String url) {
        HttpTask connect = new HttpTask() {
            @Override
            protected void onPostExecute(String suffix) {
                // Runs on the UI thread once the suffix result arrives, so the video source is set
                // only then and the screen does not wait for the network.
                String newUrl = url + suffix;
                videoView.setMediaController(null);
                videoView.setOnCompletionListener(MainActivity2.this);
                videoView.setOnPreparedListener(MainActivity2.this);
                videoView.setOnErrorListener(MainActivity2.this);
                Uri video = Uri.parse(newUrl);

                Map<String,String> headers = new HashMap<String, String>();
                // The header value wraps AppState.userAgent. If fetchPlaylist has not stored one
                // yet, string concatenation puts the text "null" there.
                headers.put(ShortTable.decode(94), ShortTable.decode(95) + AppState.userAgent + ShortTable.decode(96));
                // Headers go with setVisibleURI's sibling, setVideoURI, so every request for the
                // stream carries them. The player then prepares asynchronously and calls
                // onPrepared or onError.
                videoView.setVideoURI(video, headers);
                videoView.requestFocus();
            }
        };
        connect.execute(urlSuffix);

    }

    @Override
    public void onReselected() {

    }
    /**
     * Called on each search-text change. The filter goes to whichever adapter matches
     * AppState.isChannelMode.
     */
    private void filterChannels(String query) {
        // An empty query rebuilds the playlist adapter and starts a new network fetch, instead of
        // clearing the filter.
        if (query.isEmpty()) {
            fetchPlaylist();
        } else {
            if (AppState.isChannelMode) {
                playlistAdapter.getFilter().filter(query);
            } else {
                searchAdapter.getFilter().filter(query);
            }
        }
    }


    /**
     * Handles a tap on a list item. The mode argument tells which adapter sent the request: 1
     * refreshes the playlist adapter and any other value refreshes the channel adapter.
     */
    @Override
    public void onPlayRequested(String url, String contentId, int mode) {
        // The scroll position is saved here and restored at the end, because notifyDataSetChanged
        // below would otherwise reset the list.
        Parcelable savedRecyclerLayoutState = playlistRecycler.getLayoutManager().onSaveInstanceState();
        adCounter++;
        // An ad is shown only when the count has reached 10 and an ad is loaded. If none is
        // loaded, the count keeps growing, and the next request with a loaded ad shows it.
        // Example: the 10th play request shows the ad, resets the count to 0 and loads a new one.
        if (adCounter >= 10) {
            if (interstitialAd.isLoaded()) {
                adCounter = 0;
                interstitialAd.show();
                loadInterstitialAd();
            }
        }
        selectedPosition = mode;
        currentUrl = url;
        SharedPreferences prefs = getSharedPreferences(ShortTable.decode(110), MODE_PRIVATE);
        String playerPref = prefs.getString(ShortTable.decode(111), ShortTable.decode(112));
        // The stored preference picks one of three ways to play. Prefs are read on each request,
        // so a change in settings takes effect at once.
        if (playerPref.equals(ShortTable.decode(113))) {
             // In this mode a request made while in full screen only restores the normal layout.
             // The URL is kept in currentUrl but is not played.
             if(isFullScreen)
            {
                exitFullScreen();
            }
            else
            {
                playUrl(url);
                enterFullScreen();
            }
        }
        else if (prefs.getString(ShortTable.decode(114), ShortTable.decode(115)).equals(ShortTable.decode(116))) {
            // Hands the stream to an installed external app rather than the built-in view.
            openExternalPlayer(url);
        }
        else {

            playUrl(url);

        }
        if (mode == 1) {
            playlistAdapter.notifyDataSetChanged();

        } else {
            channelAdapter.notifyDataSetChanged();
        }
        // The layout manager state saved before the adapter refresh is put back here.
        playlistRecycler.getLayoutManager().onRestoreInstanceState(savedRecyclerLayoutState);
    }

    private void pausePlayback() {

    }

    /**
     * Sets immersive sticky flags on the video view, so the status and navigation bars stay hidden
     * and reappear only briefly after a swipe from the edge.
     */
    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Decrypts the bundled value into the static urlSuffix. The url parameter is not read.
     */
    void loadSuffix(String url) {

        try {
            // On any failure the exception is only printed, and urlSuffix keeps its previous
            // value.
            urlSuffix = decrypt(ShortTable.decode(81));

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    /**
     * Opens the stream in one of two external player packages, tried in order. If neither is
     * installed, a dialog offers to open a website.
     */
    public void openExternalPlayer(String url) {

        // External launches count toward the ad threshold too. The ad is then shown from onResume
        // when the user comes back.
        adCounter++;
        // Sent as a string-array extra together with the intent. The second element is the user
        // agent stored at that moment, and it may be null.
        final String[] subs = new String[]{ShortTable.decode(117), AppState.userAgent};

        HttpTask connect = new HttpTask() {
            @Override
            protected void onPostExecute(String suffix) {
                // Runs on the UI thread once the suffix result arrives; the screen does not wait
                // for it.
                PackageManager manager = getPackageManager();
                PackageInfo info = null;
                String newUrl = url + suffix;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is missing,
                    // which moves control to the fallback package below.
                    info = manager.getPackageInfo(ShortTable.decode(118), PackageManager.GET_META_DATA);
                    Intent intent = new Intent(ShortTable.decode(119));
                    intent.setDataAndType(Uri.parse(newUrl), ShortTable.decode(120));
                    intent.setPackage(info.packageName);
                    intent.putExtra(ShortTable.decode(121), typeVideo);
                    intent.putExtra(ShortTable.decode(122), subs);
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    // Second choice, reached only when the first package is not installed. It
                    // builds the same kind of intent.
                    try {
                        info = manager.getPackageInfo(ShortTable.decode(123), PackageManager.GET_META_DATA);
                        Intent intent = new Intent(ShortTable.decode(124));
                        intent.setDataAndType(Uri.parse(newUrl), ShortTable.decode(125));
                        intent.setPackage(info.packageName);
                        intent.putExtra(ShortTable.decode(126), typeVideo);
                        intent.putExtra(ShortTable.decode(127), subs);
                        startActivity(intent);
                    } catch (PackageManager.NameNotFoundException e1) {
                        // Reached when neither package is installed. The positive button calls
                        // openWebsite and the negative button only dismisses the dialog.
                        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(MainActivity2.this).create();
                        dialog.setTitle(ShortTable.decode(128));
                        dialog.setMessage((ShortTable.decode(129)));
                        dialog.setButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE, ShortTable.decode(130), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openWebsite();
                            }
                        });
                        dialog.setButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE, ShortTable.decode(131), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                }
            }
        };
        connect.execute(urlSuffix);
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Opens a fixed URI through an intent. If no app can handle it, a long toast is shown instead
     * of a crash.
     */
    private void openWebsite() {

        Uri uri = Uri.parse(ShortTable.decode(98));
        Intent intent = new Intent(ShortTable.decode(99), uri);
        try {
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity2.this, ShortTable.decode(100), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Expands the video area: the side panel rer1 gets zero width and weight and is hidden, the
     * padding and margins are cleared, the toolbar is hidden and the system bars go immersive.
     */
    void enterFullScreen() {
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.r1);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
        LinearLayout lin = (LinearLayout) findViewById(R.id.li);
        LinearLayout.LayoutParams ex = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.7f);
        lin.setLayoutParams(ex);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rer1);
        layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0f));
        layout.setVisibility(View.GONE);

        // One LayoutParams object with match-parent size and weight 0 is shared by mainLayout, lin
        // and the parent layout.
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f);
        findViewById(R.id.toplayout).setPadding(0, 0, 0, 0);
        param.setMargins(0, 0, 0, 0);
        mainLayout.setLayoutParams(param);
        lin.setLayoutParams(param);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.parent);

        toolbar.setVisibility(View.GONE);

        linearLayout.setLayoutParams(param);
        hideSystemUi();
        isFullScreen = true;
    }

    /**
     * Undoes enterFullScreen by rebuilding the split layout from the current screen width. The
     * side panel shows again, and the parent becomes a vertical layout with a weight sum of 2.
     */
    void exitFullScreen() {

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.r1);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rer1);
        layout.setVisibility(View.VISIBLE);
        layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        LinearLayout lin = (LinearLayout) findViewById(R.id.li);
        LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.7f);
        lin.setLayoutParams(layoutP);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.parent);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setWeightSum(2);
        linearLayout.setLayoutParams(p);
        // The video container gets half the screen width, with its height taken from weight 1.
        // Example: on a 1080-pixel-wide display, 1080 / 2 gives a width of 540.
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(width / 2, 0, 1f);
        RelativeLayout sub1 = (RelativeLayout) findViewById(R.id.r2);
        RelativeLayout.LayoutParams suP = (RelativeLayout.LayoutParams) sub1.getLayoutParams();
        // The left and right margins are copied from the sibling r2, so the video lines up with
        // it.
        param.setMargins(suP.leftMargin, 0, suP.rightMargin, 0);
        mainLayout.setLayoutParams(param);
        findViewById(R.id.toplayout).setPadding(0, 5, 0, 0);
        toolbar.setVisibility(View.VISIBLE);
        isFullScreen = false;
    }

    /**
     * Startup order matters here. The ad and the suffix are loaded before any list load, because
     * each list load can call playUrl, and playUrl reads urlSuffix.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        loadInterstitialAd();
        String url = ShortTable.decode(82);
        webView = (WebView) findViewById(R.id.webView);
        loadSuffix(ShortTable.decode(83));
        webView.clearCache(true);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        webView.loadUrl(ShortTable.decode(84));
        // Vitamio's native libraries must be ready before the VideoView is used, so this runs
        // before the view is looked up.
        Vitamio.isInitialized(this.getApplicationContext());
        videoView = (VideoView) findViewById(R.id.videoView);

        webView.setWebViewClient(new WebViewClient());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(ShortTable.decode(85));
        getSupportActionBar().setIcon(R.drawable.iptvsmall);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        items = new ArrayList<>();
        loadingBar = (ProgressBar) findViewById(R.id._progress);

        channelStore = new DatabaseHelper(this);
        backButton = findViewById(R.id.back);
        pageLabel = findViewById(R.id.text);

        forwardButton = findViewById(R.id.forwrd);

        Intent intent = getIntent();
        // The starting page comes from the launching intent and defaults to 0.
        pageIndex = intent.getIntExtra(ShortTable.decode(86), 0);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going back from page 0 reaches -1, which wraps to 1. With only two pages,
                    // both buttons simply toggle between the playlist and the channel list.
                    pageIndex--;
                    if (pageIndex == -1) {
                        pageIndex = 1;
                    }
                    if (pageIndex == 1) {
                        pageLabel.setText(ShortTable.decode(53));
                        loadChannelList();
                    } else {
                        pageLabel.setText(ShortTable.decode(54));
                        fetchPlaylist();
                    }

                }
            });
        }
        if (forwardButton != null) {
            forwardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Going forward from page 1 reaches 2, which wraps to 0.
                    pageIndex++;
                    if (pageIndex == 2) {
                        pageIndex = 0;
                    }
                    if (pageIndex == 0) {
                        pageLabel.setText(ShortTable.decode(55));
                        fetchPlaylist();
                    } else {
                        pageLabel.setText(ShortTable.decode(56));
                        loadChannelList();
                    }
                }
            });
        }

        playProgress = findViewById(R.id._progress_play);
        playerPref = PreferenceHelper.getPreference(getApplicationContext(), ShortTable.decode(87), ShortTable.decode(88));
        playerMode = PreferenceHelper.getPreference(getApplicationContext(), ShortTable.decode(89), ShortTable.decode(90));

        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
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
            public boolean onDown(MotionEvent e) {
                return true;
            }

        });
        // Each touch-down on the video reads the preferences again and, by the same three-way
        // choice as onPlayRequested, toggles full screen or plays a fixed URL.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent me) {
                if (me.getAction() == MotionEvent.ACTION_DOWN) {
                    SharedPreferences prefs = getSharedPreferences(ShortTable.decode(57), MODE_PRIVATE);
                    String playerPref = prefs.getString(ShortTable.decode(58), ShortTable.decode(59));
                    if (playerPref.equals(ShortTable.decode(60))) {
                        if (isFullScreen)
                            exitFullScreen();
                        else
                            enterFullScreen();
                    } else  if (prefs.getString(ShortTable.decode(61), ShortTable.decode(62)).equals(ShortTable.decode(63)))  {

                        if (ShortTable.decode(64) != null)
                        openExternalPlayer(ShortTable.decode(65));
                    }

                    else
                    {
                        playUrl(ShortTable.decode(66));
                    }
                }
                // Returning true consumes every touch event, so the video view's own touch
                // handling never runs.
                return true;
            }

        });

        playlistRecycler = findViewById(R.id.playlist_recycler);
        // Turning off item animations keeps the full-list refreshes in onPlayRequested from
        // animating each row.
        playlistRecycler.setItemAnimator(null);
        Intent intent1 = getIntent();
        int code = intent1.getIntExtra(ShortTable.decode(91), 0);
        // A code of 0 shows only the playlist. Any other value calls fetchPlaylist first, which
        // sets the layout manager, and then loadChannelList, which puts its adapter in place
        // synchronously. The playlist download that finishes later still plays its first track,
        // and that can replace the channel started here.
        if (code == 0) {
            pageLabel.setText(ShortTable.decode(92));
            fetchPlaylist();
        } else {
            pageLabel.setText(ShortTable.decode(93));
            fetchPlaylist();
            loadChannelList();
        }
    }




    /**
     * Shows channels from the local database and starts playing the first one, if there is any. No
     * layout manager is set here, so the method relies on fetchPlaylist having installed one
     * first.
     */
    public void loadChannelList(){
        ArrayList<Channel> cha = new ArrayList<>();
        cha.clear();
        ArrayList<Channel> channels = channelStore.getAllItems();
        // String.valueOf on the parsed Uri returns its string form, which is then passed to
        // playUrl.
        if(channels.size()  >0)
        playUrl(String.valueOf(Uri.parse(channels.get(0).getUrl())));
        channelAdapter = new ChannelAdapter(this, this, channels);
        channelAdapter.setPlayRequestListener(this);
        channelAdapter.setSelectionListener(this);
        channelAdapter.setHasStableIds(true);

        playlistRecycler.setAdapter(channelAdapter);
    }
    /**
     * Each call makes a new interstitial object and starts loading it, because a shown
     * interstitial must be replaced before another ad can be shown.
     */
    void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(ShortTable.decode(107));
        AdRequest adReq = new AdRequest.Builder().build();
        interstitialAd.loadAd(adReq);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.drawer, menu);
        final MenuItem mSearch = menu.findItem(R.id.app_bar_search);
        SearchView mSearchView = (SearchView) mSearch.getActionView();
        // Without this, the SearchView would keep its default maximum width instead of filling the
        // toolbar.
        mSearchView.setMaxWidth(Integer.MAX_VALUE);

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filtering happens on every keystroke. Returning false leaves the default
                // SearchView handling in place.
                filterChannels(s);
                return false;
            }
        };


        mSearchView.setOnQueryTextListener(queryTextListener);
        return true;
    }

    /**
     * Hides the loading bar, so the spinner does not stay up after a stream fails. It returns
     * false, reporting the error as not handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        loadingBar.setVisibility(View.GONE);
        System.out.println(ShortTable.decode(97));
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        switch (id) {
            case R.id.nav_home:
                finish();
                break;

            case R.id.nav_settings:
                // This activity is finished after SettingsActivity starts, so it is not left on
                // the back stack.
                Intent intent = new Intent(this, SettingsActivity.class);
                intent.putExtra(ShortTable.decode(105), ShortTable.decode(106));
                startActivity(intent);
                finish();
                break;
            case R.id.nav_refresh:
                // A refresh shows a loaded ad right away, without checking adCounter or resetting
                // it, and then reloads the playlist.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    loadInterstitialAd();
                }
                fetchPlaylist();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausedFlag = 1;
        pausePlayback();

    }

    /**
     * Called once the stream is buffered enough to play. The loading bar is hidden, and the system
     * bars are hidden again before playback starts.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingBar.setVisibility(View.GONE);
        hideSystemUi();
        videoView.start();
        videoView.resume();

    }

    @Override
    protected void onResume() {
        super.onResume();
       // Shows a pending ad on return, such as coming back from the external player, and loads the
       // next one, as a play request does.
       if (adCounter >= 10) {
            // adCounter reaches this point through both play requests and external launches. The
            // counter is reset only when an ad is actually shown.
            if (interstitialAd.isLoaded()) {
              interstitialAd.show();
                adCounter = 0;
                loadInterstitialAd();
            }
       }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Two-step load: an authorized JSON request returns the playlist URL and a user agent, and
     * then PlaylistDownloadTask fetches and parses the playlist. The adapter is set up
     * synchronously below, so the list stays empty until the download finishes.
     */
    public void fetchPlaylist() {
        String response = ShortTable.decode(108);
        loadingBar.setVisibility(View.VISIBLE);
        // Each call makes a new Volley request queue.
        Volley.newRequestQueue(this.getApplicationContext()).add(new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.toolbox.JsonObjectRequest.Method.GET,
                ShortTable.decode(109), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String url = response.getString(ShortTable.decode(67));
                    // The user agent is stored globally, and later stream requests read it for
                    // their header and the extras of external intents.
                    AppState.userAgent=  response.getString(ShortTable.decode(68));
                    PlaylistDownloadTask playlistDownloadTask = new PlaylistDownloadTask();
                    playlistDownloadTask.execute(url);
                } catch (JSONException e) {
                    // If either key is missing from the JSON, the exception is only printed and
                    // the loading bar stays visible.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, a message is shown and the loading bar is hidden.
                PreferenceHelper.getInstance().showMessage(getApplicationContext(), findViewById(R.id.activity_main), ShortTable.decode(69));
                loadingBar.setVisibility(View.GONE);
            }

        }) {
            // Adds an authorization header to the JSON request. It is built by formatting the key
            // and secret together, then Base64-encoding them into a second format string.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String key = ShortTable.decode(73);
                String secret = ShortTable.decode(74);
                String creds = String.format(ShortTable.decode(72), key, secret);
                // NO_WRAP keeps the encoded text on one line, with no newline in the header value.
                String auth = String.format(ShortTable.decode(71), Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
                params.put(ShortTable.decode(70), auth);
                return params;
            }
        });

        // Runs right after the request is queued, not when it completes, so a fresh empty adapter
        // replaces whatever list was showing.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        playlistRecycler.setLayoutManager(layoutManager);
        playlistAdapter = new PlaylistAdapter(this, this);
        playlistAdapter.setPlayListener(this);
        playlistAdapter.setCallback(this);
        playlistAdapter.setHasStableIds(true);
        playlistRecycler.setAdapter(playlistAdapter);
    }

    void clearPlaylist() {
    }




    /**
     * When the video is in full screen, the first back press only restores the normal layout, and
     * the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen)
            exitFullScreen();

        else

            super.onBackPressed();

    }


    /**
     * Downloads the playlist text on a background thread, then parses it and updates the list on
     * the UI thread in onPostExecute.
     */
    private class PlaylistDownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return downloadPlaylist(params);
        }
        @Override
        protected void onPostExecute(String s) {
            onPlaylistDownloaded(s);
        }
        /**
         * Reads the whole response line by line. Any exception, such as a bad URL, an HTTP error
         * or an I/O failure, is logged and turns into a null result.
         */
        protected String downloadPlaylist(String... args) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(args[0]).openConnection();
                conn.setDoOutput(false);
                conn.setDoInput(true);
                StringBuilder result = new StringBuilder();
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = rd.readLine()) != null) {
                    // readLine removes line endings, so a separator is added back after every
                    // line, including the last one.
                    result.append(line).append(ShortTable.decode(75));
                }
                rd.close();
                return result.toString();
            } catch (Exception e) {
                Log.e(logTag, e.toString());
            }
            return null;
        }
        /**
         * With a null response it shows a short toast. Otherwise it parses the text, stores the
         * playlist in AppState, fills the adapter and plays the first track. The loading bar is
         * hidden in both cases.
         */
        protected void onPlaylistDownloaded(String response) {
            super.onPostExecute(response);
            if (response != null) {
                // The text is turned back into bytes with the platform charset, because the parser
                // reads from a stream.
                playlistStream = new ByteArrayInputStream(response.getBytes());
                Playlist playlist = playlistParser.parse(playlistStream);
                AppState.currentPlaylist = playlist;
                clearPlaylist();


                playlistAdapter.setItems(playlist.getTracks());

                // The first track plays only when the playlist has at least one track. Its path
                // also becomes currentUrl.
                if (playlist.getTracks().size() > 0) {
                    if (playlist != null) {
                        Track initialTrack = playlist.getTracks().get(0);
                        playUrl(initialTrack.getPath());
                        currentUrl = initialTrack.getPath();
                    }
                }
            } else {
                Toast.makeText(MainActivity2.this, ShortTable.decode(76), Toast.LENGTH_SHORT).show();
            }
            loadingBar.setVisibility(View.GONE);
        }
    }













}
