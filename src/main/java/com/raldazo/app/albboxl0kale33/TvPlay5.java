/*
 * Full-screen activity that loads a page in a WebView and sends certain loaded resources to an
 * outside app. onCreate takes the start URL from the intent or from saved state, configures the
 * WebView, installs a client that checks every resource and navigation, and begins loading an
 * interstitial ad. When a resource or link matches the stored patterns, openExternalLink shows the
 * ad if one is ready, then starts one of two player components. If neither package is installed,
 * it opens a stored install URI instead. launchGuard allows one launch until onResume resets it.
 * Leaving by back takes two presses within two seconds.
 */
package com.raldazo.app.albboxl0kale33;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.lookup.ShortTable;

public class TvPlay5 extends Activity {

    public static final String STRING_KEY_A = ShortTable.decode(620);
    public static final String STRING_KEY_B = ShortTable.decode(621);
    public static final String STRING_KEY_C = ShortTable.decode(622);
    public static final String STRING_KEY_D = ShortTable.decode(623);
    public static final String STRING_KEY_E = ShortTable.decode(624);
    public static final String STRING_KEY_F = ShortTable.decode(625);
    public static final String STRING_KEY_G = ShortTable.decode(626);

    /**
     * The page loaded at start. It is also the host that in-page links must share in order to stay
     * in the WebView, and it is saved across recreation.
     */
    String targetUrl;
    String homeUrl;

    private WebView webView;

    private String initialUrl;
    private String pendingData;

    /**
     * Set by the first back press and cleared by a delayed Runnable 2000 ms later. While it is
     * true, a back press leaves the activity.
     */
    boolean exitPending = false;
    InterstitialAd interstitialAd;
    CountDownTimer countDownTimer = null;
    /**
     * When 0, openExternalLink may launch. A launch sets it to 1, and only onResume sets it back
     * to 0. A burst of matching resources therefore starts at most one outside activity per return
     * to this screen.
     */
    int launchGuard = 0;

    String userAgent = ShortTable.decode(586);

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        setContentView(R.layout.activity_webbrowser);

        initialUrl = getIntent().getStringExtra(ShortTable.decode(587));

        // On first creation the URL comes from the intent extras. After recreation it comes from
        // the saved bundle, under the same key that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            targetUrl = (extras == null) ? null : extras.getString(ShortTable.decode(588));
        } else {
            targetUrl = (String) savedInstanceState.getSerializable(ShortTable.decode(589));
        }

        homeUrl = ShortTable.decode(590);

        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setDefaultTextEncodingName(ShortTable.decode(591));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().supportZoom();

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.setClickable(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setGeolocationEnabled(false);

        webView.setWebViewClient(new WebViewClient());

        try {
            // This client replaces the plain ones set earlier, because only the last
            // setWebViewClient call stays in effect.
            webView.setWebViewClient(new WebViewClient() {

                String primaryFilter = ShortTable.decode(554);
                String secondaryFilter = ShortTable.decode(555);

                @Override
                public void onLoadResource(WebView view, String url) {
                    // These two filters compare in lower case on both sides, while every other
                    // pattern below matches case-sensitively.
                    boolean matchesPrimary = url.toLowerCase().contains(primaryFilter.toLowerCase());
                    boolean matchesSecondary = url.toLowerCase().contains(secondaryFilter.toLowerCase());

                    // Matching resources are opened in an external app instead of the WebView
                    if (matchesPrimary
                            || url.startsWith(passThrough(ShortTable.decode(556)))
                            || url.startsWith(passThrough(ShortTable.decode(557)))
                            || url.startsWith(passThrough(ShortTable.decode(558)))
                            || url.startsWith(passThrough(ShortTable.decode(559)))
                            || url.contains(passThrough(ShortTable.decode(560)))
                            || url.contains(passThrough(ShortTable.decode(561)))
                            || url.contains(passThrough(ShortTable.decode(562)))
                            || url.contains(passThrough(ShortTable.decode(563)))
                            || url.contains(passThrough(ShortTable.decode(564)))
                            || url.contains(passThrough(ShortTable.decode(565)))
                            || url.contains(passThrough(ShortTable.decode(566)))
                            || url.contains(passThrough(ShortTable.decode(567)))
                            || url.contains(passThrough(ShortTable.decode(568)))
                            || url.contains(passThrough(ShortTable.decode(569)))
                            || url.contains(passThrough(ShortTable.decode(570)))
                            || url.endsWith(passThrough(ShortTable.decode(571)))
                            || matchesSecondary
                            || url.endsWith(passThrough(ShortTable.decode(572)))
                            || url.endsWith(passThrough(ShortTable.decode(573)))
                            || url.endsWith(passThrough(ShortTable.decode(574)))
                            || url.endsWith(passThrough(ShortTable.decode(575)))) {
                        // A matching URL that also contains this marker is only logged and never
                        // launched.
                        if (url.contains(ShortTable.decode(576))) {

                            Log.e(ShortTable.decode(577), url);

                        } else if (launchGuard == 0) {
                            // Only the match that launches goes back; later ones wait for
                            // onResume.
                            openExternalLink(url);
                            // goBack runs only when a launch happened here. It returns the WebView
                            // to the page before the one that loaded the matching resource.
                            webView.clearCache(true);
                            webView.goBack();
                        }
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the WebView from loading the URL, and the default of
                    // true means any exception caught below also blocks it. For example, with a
                    // target host of a.example, a link on a.example returns false and loads in
                    // place, while one on b.example returns true and nothing loads. A URL with no
                    // host makes equals throw on null, so that link is blocked as well.
                    boolean blockEPub = true;

                    try {

                        if (url.endsWith(ShortTable.decode(578))
                                || url.endsWith(ShortTable.decode(579))
                                || url.endsWith(ShortTable.decode(580))
                                || url.endsWith(ShortTable.decode(581))) {

                            // openExternalLink does nothing while launchGuard is 1, yet the cache
                            // clear and goBack below still run.
                            openExternalLink(url);
                            webView.clearCache(true);
                            webView.goBack();

                        } else {
                            String urlHost = Uri.parse(url).getHost();
                            String targetHost = Uri.parse(targetUrl).getHost();

                            blockEPub = !urlHost.equals(targetHost);
                        }
                    } catch (Exception e) {
                    }

                    return blockEPub;

                }
            });

            // Loading starts only after the custom client is installed, so the first page's
            // resources already pass through its checks.
            webView.loadUrl(targetUrl);

        } catch (Exception e) {
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertestial_id2));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A fresh ad is requested whenever one closes, so the next showAdIfReady has
                // something to show.
                loadAdRequest();
            }
        });

        loadAdRequest();
        // Ad loading is asynchronous, so this call shows an ad only if one has already finished
        // loading.
        showAdIfReady();

    }

    /**
     * Builds one MotionEvent of the given action at the screen center and dispatches it to this
     * activity. On a 1080x1920 display the point is (540, 960). The event time is set 100 ms after
     * the down time, and metaState is 0.
     */
    private void simulateTouch(int action) {

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int x = width / 2;
        int y = height / 2;

        long downTime = SystemClock.uptimeMillis();
        long uptime = SystemClock.uptimeMillis() + 100L;

        MotionEvent motionEvent = MotionEvent.obtain(downTime, uptime, action, x, y, 0);

        dispatchTouchEvent(motionEvent);
    }

    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    public void showAdIfReady() {
        // Nothing is shown until an ad has finished loading.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Does nothing while launchGuard is 1. Otherwise it builds two intents that carry the URL as
     * data, each aimed at a fixed component with its own extras. It starts the first one whose
     * package is installed, checking in order. With neither installed, it opens a stored URI under
     * a stored action and shows two long Toasts.
     */
    public void openExternalLink(final String url) {

        if (launchGuard == 0) {

            showAdIfReady();
            launchGuard = 1;

            SharedPreferences prefs = getSharedPreferences(ShortTable.decode(592), MODE_PRIVATE);

            prefs.getString(ShortTable.decode(593), ShortTable.decode(594));
            Intent intent = new Intent(ShortTable.decode(595));
            intent.setComponent(new ComponentName(ShortTable.decode(596), ShortTable.decode(597)));
            intent.setData(Uri.parse(url));

            Intent intent2 = new Intent(ShortTable.decode(598));
            pendingData = getIntent().getStringExtra(ShortTable.decode(599));

            intent.putExtra(ShortTable.decode(600), ShortTable.decode(601));
            intent.putExtra(ShortTable.decode(602), true);
            intent2.setComponent(new ComponentName(ShortTable.decode(603), ShortTable.decode(604)));
            intent2.setData(Uri.parse(url));
            intent2.putExtra(ShortTable.decode(605), ShortTable.decode(606));
            pendingData = getIntent().getStringExtra(ShortTable.decode(607));
            intent2.putExtra(ShortTable.decode(608), true);

            // The first package wins even if the second is also installed.
            if (isPackageInstalled(ShortTable.decode(609))) {
                startActivity(intent);
            } else if (isPackageInstalled(ShortTable.decode(610))) {
                startActivity(intent2);
            } else {
                Intent downloadIntent = new Intent(ShortTable.decode(611));
                downloadIntent.setData(Uri.parse(ShortTable.decode(612)));
                startActivity(downloadIntent);

                Toast.makeText(getApplicationContext(),
                        ShortTable.decode(613),
                        Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(),
                        ShortTable.decode(614),
                        Toast.LENGTH_LONG).show();

                Log.e(ShortTable.decode(615), ShortTable.decode(616));

            }
        }
    }

    /**
     * Dispatches down, two moves, up, and then one more down, all at the screen center through
     * simulateTouch.
     */
    public void simulateClicks() {
        simulateTouch(MotionEvent.ACTION_DOWN);
        simulateTouch(MotionEvent.ACTION_MOVE);
        simulateTouch(MotionEvent.ACTION_MOVE);
        simulateTouch(MotionEvent.ACTION_UP);
        simulateTouch(MotionEvent.ACTION_DOWN);
    }

    /**
     * Only NameNotFoundException counts as not installed. Any other outcome of getPackageInfo
     * returns true.
     */
    public boolean isPackageInstalled(String packagename) {

        PackageManager pm = getPackageManager();

        try {

            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);

            return true;

        } catch (PackageManager.NameNotFoundException e) {

            return false;
        }
    }

    // Returns the given string unchanged
    public String passThrough(String s) {
        return s;
    }

    /**
     * The View parameter is unused. It is there so the method fits a layout's onClick binding.
     */
    public void kliko(View view) {

        simulateClicks();

    }
    @Override
    public void onBackPressed() {
        // The first press steps the WebView back and arms exitPending, and a second press within
        // 2000 ms finishes the activity. Presses at 0 ms and 1500 ms leave the screen. Presses at
        // 0 ms and 2500 ms step back twice.
        if (exitPending) {
            super.onBackPressed();
        } else {
            webView.goBack();

            exitPending = true;
            Toast.makeText(this, ShortTable.decode(617), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate when the activity is recreated.
        outState.putSerializable(ShortTable.decode(589), targetUrl);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back to this screen, for example from the outside player, allows openExternalLink
        // to launch again.
        launchGuard = 0;
    }
}
