/*
 * Loads a page given in the launch intent into a WebView with JavaScript, DOM storage and a fixed
 * user agent. It then watches every resource and navigation the page makes. URLs that match a set
 * of patterns are passed to openInExternalApp, which starts the first installed of two explicit
 * app components with the URL as data, or opens a fallback URI if neither is installed.
 * launchState allows only one hand-off until onResume resets it. An interstitial ad is loaded at
 * creation, reloaded after each close, and shown both at start and before a hand-off.
 */
package com.raldazo.app.albb0xlokale33;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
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
import com.raldazo.app.albboxl0kale33.R;

import io.lookup.ShortTable;

public class WebBrowserActivity extends Activity {


    private WebView webView;
    /**
     * targetUrl is the page that is loaded, and its host decides which link navigations stay
     * inside the WebView. It is restored from saved state when the activity is recreated.
     */
    String targetUrl;
     String stashedValue;
    InterstitialAd interstitialAd ;
    private String launchUrl, launchExtra;

    /**
     * exitPending is true for two seconds after a back press that went back in the page; a second
     * press in that window leaves the activity.
     */
    boolean exitPending = false;

    CountDownTimer countDownTimer = null;

    /**
     * launchState 0 permits a hand-off to an external app and 1 blocks further ones; it is set in
     * openInExternalApp and cleared in onResume.
     */
    int launchState = 0;

    String userAgent = ShortTable.decode(114);

    public static final String SIXTH_TEXT = ShortTable.decode(153);
    public static final String SEVENTH_TEXT = ShortTable.decode(154);
    public static final String FIFTH_TEXT = ShortTable.decode(152);
    public static final String FOURTH_TEXT = ShortTable.decode(151);
    public static final String THIRD_TEXT = ShortTable.decode(150);
    public static final String SECOND_TEXT = ShortTable.decode(149);
    public static final String FIRST_TEXT = ShortTable.decode(148);



    /**
     * Builds a single MotionEvent at the screen centre, using type as the action code (0 down, 1
     * up, 2 move), and dispatches it into this activity's own views. On a 1080x1920 display it
     * lands at (540, 960). Its event time is set 100 ms after its down time.
     */
    private void simulateTouch(int type){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;


        dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, type,
                width / 2, height / 2, 0));
    }


    /**
     * The request loads asynchronously, and show only works once isLoaded reports true.
     */
    private void loadAd() {
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
    }

    public void showInterstitial() {
        // If no ad is loaded yet, nothing is shown and the call is not queued for later.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    /**
     * Sets launchState to 1 before doing anything else, so further matching URLs from the same
     * page do nothing until onResume. Both intents carry the URL as data plus fixed extras, and
     * each targets an explicit component.
     */
    public void openInExternalApp(String str) {


        if (launchState == 0) {
            showInterstitial();
            launchState = 1;
            SharedPreferences sharedPreferences = getSharedPreferences(ShortTable.decode(120), Context.MODE_PRIVATE);
            String value = sharedPreferences.getString(ShortTable.decode(121), ShortTable.decode(122));

            final Intent launchIntent = new Intent(ShortTable.decode(123));
            launchIntent.setComponent(new ComponentName(ShortTable.decode(124), ShortTable.decode(125)));
            launchIntent.setData(Uri.parse(str));



            final Intent launchIntent2 = new Intent(ShortTable.decode(126));


            launchExtra = getIntent().getStringExtra(ShortTable.decode(127));
            launchIntent.putExtra(ShortTable.decode(128), ShortTable.decode(129));
            launchIntent.putExtra(ShortTable.decode(130), true);

            launchIntent2.setComponent(new ComponentName(ShortTable.decode(131), ShortTable.decode(132)));
            launchIntent2.setData(Uri.parse(str));

            launchIntent2.putExtra(ShortTable.decode(133), ShortTable.decode(134));
            launchExtra = getIntent().getStringExtra(ShortTable.decode(135));
            launchIntent2.putExtra(ShortTable.decode(136), true);



            // The first package is checked first, so it wins when both are installed. When neither
            // is installed, the fallback URI is opened, two long toasts are shown and an error is
            // logged.
            if (isPackageInstalled(ShortTable.decode(137))) {
                startActivity(launchIntent);


            } else if (isPackageInstalled(ShortTable.decode(138))) {
                startActivity(launchIntent2);

            } else {
                Intent i = new Intent(ShortTable.decode(139));
                i.setData(Uri.parse(ShortTable.decode(140)));
                startActivity(i);

                Toast.makeText(getApplicationContext(), ShortTable.decode(141), Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), ShortTable.decode(142), Toast.LENGTH_LONG).show();


                Log.e(ShortTable.decode(143), ShortTable.decode(144));

            }
        }
    }



    /**
     * The events are sent in this order: down, two moves, up, then one more down, all at the
     * screen centre.
     */
    public void performClickSequence(){
        simulateTouch(0);
        simulateTouch(2);
        simulateTouch(2);
        simulateTouch(1);
        simulateTouch(0);


    }



    /**
     * getPackageInfo throws NameNotFoundException when the package cannot be found, and that is
     * reported as false.
     */
    public boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns its argument unchanged, so each URL pattern in the filter is compared exactly as
     * decoded.
     */
    public String passThrough(String input) {
        return input;
    }


    /**
     * The single View parameter gives this the signature a layout onClick attribute needs; the
     * view itself is ignored.
     */
    public void kliko(View view) {

        performClickSequence();
    }





    @Override
    public void onBackPressed() {

        // Example: a press at 0 s goes back one page in the WebView and arms exitPending. A press
        // at 1.5 s runs the default back and leaves. A press at 2.5 s would go back in the page
        // again and re-arm the flag.
        if(exitPending) {
            super.onBackPressed();
        } else{
            webView.goBack();
            exitPending = true;
            Toast.makeText(WebBrowserActivity.this, ShortTable.decode(145), Toast.LENGTH_SHORT).show();




            Handler handler = new Handler();
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    exitPending = false;
                }

            };

            handler.postDelayed(runnable, 2000);
        }

    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or the platform throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        setContentView(R.layout.activity_webbrowser);


        launchUrl = getIntent().getStringExtra(ShortTable.decode(115));

        // On a fresh start the URL comes from the extras, and is null if there are none. On
        // recreation it comes from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            targetUrl = extras == null ? null : extras
                    .getString(ShortTable.decode(116));

        } else {
            targetUrl = (String) savedInstanceState
                    .getSerializable(ShortTable.decode(117));
        }


        stashedValue = ShortTable.decode(118);

        webView = (WebView) findViewById(R.id.webView1);

        webView.getSettings().setUserAgentString(userAgent);


        webView.getSettings().setDefaultTextEncodingName(ShortTable.decode(119));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().supportZoom();
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setPluginState( WebSettings.PluginState.ON );
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.setClickable(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setPluginState( WebSettings.PluginState.ON );
        webView.getSettings().setLightTouchEnabled(true);


        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setGeolocationEnabled(false);




        webView.setWebViewClient(new WebViewClient());
        try {
            // Each setWebViewClient call replaces the client before it, so this anonymous client
            // is the one in effect.
            webView.setWebViewClient(new WebViewClient() {

                // These two keywords are matched case-insensitively; every other pattern in the
                // filter is compared case-sensitively.
                String keywordOne = ShortTable.decode(82);
                String keywordTwo = ShortTable.decode(83);


                // This runs for every resource the page requests, not only for top-level
                // navigations, so requests made by scripts or media elements are checked too. A
                // match containing decode(104) is only logged; any other match is handed off when
                // launchState is 0.
                @Override
                public void onLoadResource(WebView view, String url) {

                    boolean first = url.toLowerCase().contains(keywordOne.toLowerCase());
                    boolean second = url.toLowerCase().contains(keywordTwo.toLowerCase());
                     if (first || url.startsWith(passThrough(ShortTable.decode(84)))

                            || url.startsWith(passThrough(ShortTable.decode(85)))

                            || url.startsWith(passThrough(ShortTable.decode(86)))

                            || url.startsWith(passThrough(ShortTable.decode(87)))

                            || url.contains(passThrough(ShortTable.decode(88)))

                            || url.contains(passThrough(ShortTable.decode(89)))

                            || url.contains(passThrough(ShortTable.decode(90)))

                            || url.contains(passThrough(ShortTable.decode(91)))

                            || url.contains(passThrough(ShortTable.decode(92)))

                            || url.contains(passThrough(ShortTable.decode(93)))

                            || url.contains(passThrough(ShortTable.decode(94)))

                            || url.contains(passThrough(ShortTable.decode(95)))

                            || url.contains(passThrough(ShortTable.decode(96)))

                            || url.contains(passThrough(ShortTable.decode(97)))
                            || url.contains(passThrough(ShortTable.decode(98)))

                            || url.endsWith(passThrough(ShortTable.decode(99)))

                            || second

                            || url.endsWith(passThrough(ShortTable.decode(100)))


                            || url.endsWith(passThrough(ShortTable.decode(101)))

                            || url.endsWith(passThrough(ShortTable.decode(102)))

                             || url.endsWith(passThrough(ShortTable.decode(103)))
                            ) {

if (url.contains(ShortTable.decode(104))){
    Log.e(ShortTable.decode(105), url);
}else if (launchState == 0) {
    // Only the match that launches goes back; later ones wait for onResume.
    openInExternalApp(url);

    // clearCache(true) also clears the disk cache, and goBack returns the WebView to the page
    // before the match.
    webView.clearCache(true);
    webView.goBack();
}}

                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);

                }



                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean override = true ;


                            try{

                                if (url.endsWith(ShortTable.decode(106)) || url.endsWith(ShortTable.decode(107)) || url.endsWith(ShortTable.decode(108)) || url.endsWith(ShortTable.decode(109))) {

                                    openInExternalApp(url);

                                    webView.clearCache(true);
                                    webView.goBack();

                                } else if (Uri.parse(url).getHost().equals(Uri.parse(targetUrl).getHost())) {
                                    override = false;

                                } else
                                {
                                    override = true;
                                }


                            }
                            catch (Exception e){

                            }


                            return override;
                    }




            });
            // Any exception thrown by the client setup or by loadUrl is caught and ignored,
            // leaving the WebView blank.
            webView.loadUrl(targetUrl);

        } catch (Exception e) {
        }



        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertestial_id2));
        // Reloading when the ad closes means the next showInterstitial call can find a loaded ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }
        });
        loadAd();
        // Loading has only just started at this point, so this call shows an ad only if one is
        // already available.
        showInterstitial();



    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate when the activity is recreated.
        outState.putSerializable(ShortTable.decode(117), targetUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
      // Coming back, for example from the external app, resets the gate so that the next matching
      // URL can be handed off again.
      launchState=0;

    }


}
