/*
 * The home screen. On creation it sets up push notifications and a licensing check, starts an
 * asynchronous fetch of a JSON config, sets up mobile ads and loads an interstitial, stores
 * default preferences on first run, shows the current date and attaches click handlers that show
 * the interstitial or open other screens. showAdCountdown and showRemoteAd both open a countdown
 * dialog built from the shared dialogBuilder, and they share the adDialog and countdownSeconds
 * fields and the static adTimer and adTimerTask. The config response decides whether showRemoteAd
 * and showDialog run. Back presses ask for confirmation before finishing.
 */
package com.raldazo.app.albboxl0kale33;

import static io.lookup.ShortTable.decode;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.javiersantos.piracychecker.PiracyChecker;
import com.github.javiersantos.piracychecker.enums.Display;
import com.github.javiersantos.piracychecker.enums.PirateApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private static String labelText = decode(490);

    View clickView, linkView, navLayout;
    boolean pending = false;
    ImageView settingsIcon, notificationIcon, likeIcon;
    InterstitialAd interstitialAd;
    TextView dateText;

    /**
     * Static, so every instance of this activity shares it; each countdown call replaces it, and
     * the tick and banner listeners cancel it.
     */
    static TimerTask adTimerTask;
    Thread clockThread;
    static Timer adTimer;
    /**
     * Set to true in the banner listeners' onAdOpened(); in this class it is only written to the
     * log.
     */
    static boolean adClosed = false;
    /**
     * Static and set just before the first remote ad is shown; while it stays true, later config
     * responses skip the toast and showRemoteAd.
     */
    static boolean messageShown = false;
    /**
     * Seconds left in the open countdown dialog. Each timer tick shows the value and then
     * decrements it, and both countdown methods overwrite it.
     */
    int countdownSeconds;
    AlertDialog.Builder dialogBuilder;
    AlertDialog adDialog;

    /**
     * Both are filled from the config response. remoteUrl goes to showRemoteAd, which parses it as
     * a whole number of seconds.
     */
    String remoteUrl, remoteTitle;

    // The button keeps the dialog open and only opens the link
    private void showDialog(String details, final String url) {
        // The Material alert theme only exists from Lollipop (API 21) onward, so older devices use
        // the builder's default theme.
        AlertDialog.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        // The listener set here is empty. getButton() gives no button until the dialog has been
        // shown, so the real handler is attached after show(). A listener set directly on the
        // button view also skips the dialog's automatic dismiss.
        builder.setMessage(details).setPositiveButton(decode(487), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openUrl(url);
            }
        });

    }

    /**
     * Starts an intent with the decode(488) action on the parsed url. If no activity can handle
     * it, a long toast with the exception text is shown instead of the activity crashing.
     */
    private void openUrl(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(decode(488), webpage);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, decode(489) + e, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dialogBuilder = new AlertDialog.Builder(this);

        // Notifications that arrive while the app is in front are shown as system notifications,
        // and the user is unsubscribed once notifications are turned off.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
        PirateApp app = new PirateApp(decode(466), decode(467));
        PiracyChecker checker = new PiracyChecker(this);

        // Checks Google Play licensing with the decode(468) key and looks for the app described by
        // decode(466) and decode(467). On failure the not_liscensed layout is shown as a full
        // activity.
        checker
                .enableGooglePlayLicensing(decode(468))
                .enableUnauthorizedAppsCheck(true)
                .addAppToCheck(app)
                .display(Display.ACTIVITY)
                .withActivityLayout(R.layout.not_liscensed)
                .start();

        // The request runs in the background, so its response can show a toast or dialog at any
        // later point while this screen is up.
        fetchRemoteConfig();

        MobileAds.initialize(this, decode(469));
        // Gives interstitialAd an instance before any handler below can call isLoaded() on it.
        loadInterstitial();

        SharedPreferences sharedPreferences = getSharedPreferences(decode(470), MODE_PRIVATE);
        // getInt returns -1 when nothing is stored under the decode(471) key. In that case the
        // three defaults are written, and apply() saves them in the background.
        int status = sharedPreferences.getInt(decode(471), -1);
        if (status == -1) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(decode(472), 1);
            editor.putString(decode(473), decode(474));
            editor.putString(decode(475), decode(476));
            editor.apply();


        }

        // The date is formatted with the decode(477) pattern in the default locale.
        final String date = new SimpleDateFormat(decode(477)).format(Calendar.getInstance().getTime());

        dateText = (TextView) findViewById(R.id.date);
        if (dateText != null) {
            dateText.setText(date);
        }

        // Refreshes the date label once a second
        clockThread = new Thread() {

            @Override
            public void run() {
                try {
                    // sleep() throws InterruptedException once the thread is interrupted, which
                    // ends the loop through the empty catch. The label change is posted with
                    // runOnUiThread because views may only be touched on the main thread.
                    while (!clockThread.isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the decode(423) pattern, which need not match the
                                // decode(477) pattern used for the first label.
                                final String date = new SimpleDateFormat(decode(423)).format(Calendar.getInstance().getTime());
                                dateText = (TextView) findViewById(R.id.date);
                                if (dateText != null) {
                                    dateText.setText(date);
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };


        clickView = findViewById(R.id.textView6);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After show() the field is replaced by a new instance from loadInterstitial, so the
                // next click tests a fresh request. When isLoaded() is false only a toast shows.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    loadInterstitial();

                } else {
                    Toast.makeText(MainActivity.this, decode(454), Toast.LENGTH_SHORT).show();

                }
            }
        });

        // clickView is reused, so after this line it refers to the klikoads view. The handler
        // matches the one above apart from the toast text.
        clickView = findViewById(R.id.klikoads);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    loadInterstitial();
                } else {
                    Toast.makeText(MainActivity.this, decode(460), Toast.LENGTH_SHORT).show();

                }
            }
        });


        notificationIcon = (ImageView) findViewById(R.id.imageView6);
        notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, Notification.class);
                startActivity(intent);
            }
        });

        linkView = findViewById(R.id.relativeLayout2);
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens a 10-second countdown dialog, which starts TvPlay5 when it finishes.
                showAdCountdown(10);
            }
        });

        navLayout = findViewById(R.id.relativeLayout);
        navLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens drawer with the int extra decode(461) set to 0. The textView5 handler
                // below does the same with decode(462).
                Intent intent = new Intent(MainActivity.this, drawer.class);
                intent.putExtra(decode(461), 0);
                startActivity(intent);
            }
        });

        navLayout = findViewById(R.id.textView5);
        navLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, drawer.class);
                intent.putExtra(decode(462), 0);
                startActivity(intent);
            }
        });

        linkView = findViewById(R.id.textView2);
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showAdCountdown(10);
            }
        });


        settingsIcon = (ImageView) findViewById(R.id.setting);
        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The interstitial is only shown if it has loaded, and Settings opens whether or
                // not it did.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    loadInterstitial();
                }
                // Without an active connection, a message from decode(465) is shown on the main
                // view through PrefsHelper instead of Settings.
                if (isOnline()) {
                    Intent intent = new Intent(MainActivity.this, Settings.class);
                    intent.putExtra(decode(463), decode(464));
                    startActivity(intent);
                } else {
                    String message = decode(465);
                    PrefsHelper.getInstance().showMessage(getApplicationContext(), findViewById(R.id.main), message);
                }
            }
        });

        likeIcon = (ImageView) findViewById(R.id.like);
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts an intent with the action from decode(424) on the uri from decode(425).
                Intent intent = new Intent(decode(424), Uri.parse(decode(425)));
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a countdown dialog with a banner. When the count passes zero, or when the banner's onAdClosed()
     * runs first, the dialog closes and TvPlay5 opens. Each call replaces the static adTimer and
     * adTimerTask.
     */
    public void showAdCountdown(final int seconds) {
        // Inflated with a null parent, because the dialog supplies the layout parameters.
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.ads_dailog, null);

        // dialogBuilder is shared, so setView replaces the view from any earlier call, and
        // create() builds a dialog around this fresh layout.
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);

        adDialog = dialogBuilder.create();
        final TextView countDownView = (TextView) view.findViewById(R.id.countDown);
        // Example with seconds = 10: the first tick, 1 s in, shows 10 and leaves 9. Tick k shows
        // 11 - k, so the 11th tick shows 0, drops the count to -1 and closes the dialog about 11 s
        // after the call.
        countdownSeconds = Integer.valueOf(seconds);
        adTimer = new Timer();
        adTimerTask = new TimerTask() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownView.setText(decode(426) + countdownSeconds + decode(427));
                        countdownSeconds--;

                        if (countdownSeconds == -1) {
                            // The isShowing check keeps TvPlay5 from opening twice when onAdClosed() below
                            // has already dismissed the dialog.
                            if (adDialog != null && adDialog.isShowing()) {
                                adDialog.dismiss();
                                Intent intent = new Intent(MainActivity.this, TvPlay5.class);
                                intent.putExtra(decode(428), decode(429));
                                startActivity(intent);
                            }
                            // Cancelling both stops further ticks and ends the timer's background
                            // thread.
                            adTimerTask.cancel();
                            adTimer.cancel();

                        }
                    }
                });

            }
        };
        // The first tick comes after 1000 ms and then every 1000 ms. It runs on the timer thread,
        // so the tick posts its work to the UI thread.
        adTimer.scheduleAtFixedRate(adTimerTask, 1000, 1000);

        // The banner lives in the dialog layout, so each call loads a new one.
        final AdView adView = (AdView) view.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                adClosed = true;
                Log.d(decode(430), adClosed + decode(431));
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                // If the user closes the opened banner ad before the count ends, the dialog closes
                // and TvPlay5 opens at once. The timer is then cancelled so no later tick runs.
                if (adDialog != null && adDialog.isShowing()) {
                    adDialog.dismiss();
                    Intent intent = new Intent(MainActivity.this, TvPlay5.class);
                    intent.putExtra(decode(432), decode(433));
                    startActivity(intent);
                }
                if (adTimerTask != null){
                    adTimerTask.cancel();
                }
                if (adTimer != null){
                    adTimer.cancel();
                }


                Toast.makeText(MainActivity.this, decode(434), Toast.LENGTH_SHORT).show();
                super.onAdClosed();
            }

        });
        // Shown last, after the timer and banner listener are in place. The first tick cannot fire
        // until 1 s has passed.
        adDialog.show();

    }

    /**
     * Loads a banner into bannerView. On its onAdClosed(), it closes the given dialog and stops the shared
     * timer. A null view is only logged, and dialog may be null.
     */
    public void loadBannerAd(View bannerView, final AlertDialog dialog) {

        if (bannerView != null) {
            Log.e(decode(482), decode(483));
            // The view must be an AdView, or this cast throws ClassCastException.
            AdView adView = (AdView) bannerView;

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    adClosed = true;
                    Log.d(decode(438), adClosed + decode(439));
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // A failed load only shows a toast. The dialog and its countdown keep going.
                    Toast.makeText(MainActivity.this, decode(437), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdClosed() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // These are the static fields, so this cancels the timer made by the most
                    // recent countdown call.
                    if (adTimerTask != null){
                        adTimerTask.cancel();
                    }
                    if (adTimer != null){
                        adTimer.cancel();
                    }

                    Toast.makeText(MainActivity.this, decode(440), Toast.LENGTH_SHORT).show();
                    super.onAdClosed();
                }
            });

        } else {
            Log.e(decode(480), decode(481));
        }
    }

    /**
     * Works like showAdCountdown, with three differences: the parameter is parsed as the number of
     * seconds, the banner is set up through loadBannerAd with this dialog, and reaching zero only
     * closes the dialog without opening another screen.
     */
    public void showRemoteAd(final String remoteUrl) {
        // A countdown still showing keeps the shared timer, dialog and count; this one is skipped.
        if (adDialog != null && adDialog.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.ads_dailog, null);

        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);

        adDialog = dialogBuilder.create();
        final TextView countDownView = (TextView) view.findViewById(R.id.countDown);
        // Text that is not a decimal integer, null included, throws NumberFormatException here,
        // before any timer is created. Example: "5" gives ticks showing 5 down to 0, and the
        // dialog closes about 6 s after the call.
        countdownSeconds = Integer.valueOf(remoteUrl);
        adTimer = new Timer();
        adTimerTask = new TimerTask() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownView.setText(decode(435) + countdownSeconds + decode(436));
                        countdownSeconds--;

                        if (countdownSeconds == -1) {
                            if (adDialog != null && adDialog.isShowing()) {
                                adDialog.dismiss();
                            }
                            adTimerTask.cancel();
                            adTimer.cancel();

                        }
                    }
                });

            }
        };
        adTimer.scheduleAtFixedRate(adTimerTask, 1000, 1000);

        // adDialog is passed so that closing the banner ad also dismisses this dialog.
        loadBannerAd(view.findViewById(R.id.adView), adDialog);

        adDialog.show();

    }

    /**
     * Each call makes a new InterstitialAd and starts loading it. isLoaded() stays false until the
     * request completes, so a click right after show() gets the toast branch. The onAdLoaded
     * override only calls super.
     */
    void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(decode(478));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);


        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });

    }

    public boolean isOnline() {
        // The decode(479) service must be a ConnectivityManager for this cast to work.
        // getActiveNetworkInfo returns null when there is no active network, and that case counts
        // as offline.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(decode(479));
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public void fetchRemoteConfig() {

        decode(485);
        // Each call creates a new request queue on the application context.
        RequestQueue queue = Volley.newRequestQueue(this.getApplicationContext());


        // A GET with no request body. Volley calls the response and error listeners on the main
        // thread, so they can show toasts and dialogs directly.
        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, decode(486), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared first, so if a lookup fails before the remoteUrl key is read, the field
                // stays null.
                remoteUrl = null;
                Log.e(decode(441), decode(442) + response);

                try {
                    // getString throws JSONException when a key is missing. All six values are
                    // read before any decision is made, so a single missing key skips both the
                    // remote ad and the dialog and shows the error toast instead.
                    String dialog = response.getString(decode(443));
                    String title = response.getString(decode(444));
                    String link = response.getString(decode(445));
                    String advert = response.getString(decode(446));
                    remoteUrl = response.getString(decode(447));
                    remoteTitle = response.getString(decode(448));

                    // The advert value selects the one-time toast and countdown. remoteUrl must be
                    // numeric text, or showRemoteAd throws.
                    if (advert.equals(decode(449))) {


                        if (!messageShown) {
                            messageShown = true;
                            Toast.makeText(MainActivity.this, decode(450), Toast.LENGTH_LONG).show();
                            showRemoteAd(remoteUrl);
                        }

                    }


                    if (dialog.equals(decode(451))) {

                        // The title value becomes the dialog message, and link is the url its
                        // button opens.
                        showDialog(title, link);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, decode(452) + e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only shows a toast, and the remote fields keep their
                // earlier values.
                Toast.makeText(MainActivity.this, decode(453), Toast.LENGTH_SHORT).show();


            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The inner string is turned into bytes with the platform default charset and
                // encoded without line breaks, so the header value stays on one line.
                String creds = String.format(decode(456), Base64.encodeToString(String.format(decode(457), decode(458), decode(459)).getBytes(), Base64.NO_WRAP));
                headers.put(decode(455), creds);
                return headers;
            }
        };


        // Queuing starts the request. The listeners above run later, after the response arrives.
        queue.add(request);

    }

    @Override
    public void onBackPressed() {
        // Build the alert dialog

        AlertDialog.Builder alertDialog;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialog = new AlertDialog.Builder(this);
        }

        alertDialog
                .setMessage(decode(484))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Stop the activity
                        MainActivity.this.finish();
                    }

                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //Dismiss the dialog
                        dialog.dismiss();
                    }

                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }


}
