/*
 * Main screen: creation starts push notifications, a license check, a remote JSON config fetch and
 * ad loading, seeds first-run preferences, and wires click handlers for navigation and ads. Both
 * startCountdown variants show a non-cancelable dialog with a banner ad and a seconds counter;
 * they share the static timer1 and caltimerTask1 plus the curCD and dialog fields, so one
 * countdown at a time is expected. The remote config can start a countdown once per process and
 * can show an update dialog whose button opens a link. Interstitials are reloaded after each show.
 */
package com.raldazo.app.albb0xlokale33;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import com.raldazo.app.albboxl0kale33.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import io.lookup.ShortTable;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so both flags outlive this activity instance: adShown records that a banner ad
     * opened, and notifiedUser stops the remote notice from repeating when the activity is created
     * again in the same process.
     */
    static boolean adShown = false;
    static boolean notifiedUser = false;
    private static String tag = ShortTable.decode(334);
    AlertDialog.Builder dailogBuilder;
    AlertDialog dialog;
    InterstitialAd interstitialAd;
    Thread t;
    String remoteUrl, remoteMessage;

    ImageView like;
    ImageView setting, logo;
    TextView date;
    View navlayout, touch, tap;
    boolean running = false;

    /**
     * Static so the ad listeners can cancel whichever countdown is current; each new countdown
     * overwrites both fields.
     */
    static Timer timer1;
    static TimerTask caltimerTask1;

    /**
     * Seconds left in the running countdown, shared by both startCountdown variants and changed
     * only on the UI thread.
     */
    int curCD;

    private void showUpdateDialog(String message, final String url) {
        AlertDialog.Builder builder;
        // Material alert theme from API 21 on; older devices get the default dialog theme.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setMessage(message)
                .setPositiveButton(ShortTable.decode(331), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false);
        AlertDialog dailog = builder.create();
        dailog.show();
        // getButton returns the button only after show, and a listener set on it directly does not
        // dismiss the dialog, so the non-cancelable dialog stays up each time the link is opened.
        dailog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(url);
            }
        });
    }

    private void openUrl(String url) {
        Uri myUri = Uri.parse(url);
        Intent intent = new Intent(ShortTable.decode(332), myUri);
        // When no app can handle the intent, a toast shows the exception instead of letting it
        // crash the activity.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, ShortTable.decode(333) + ex,
                    Toast.LENGTH_LONG).show();
        }
    }

    public void startCountdown(final int cd) {
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View dailogView = inflater.inflate(R.layout.ads_dailog, null);
        // The shared builder is reused, so each call replaces its view and creates a fresh dialog
        // in the dialog field.
        dailogBuilder.setView(dailogView);
        dailogBuilder.setCancelable(false);
        dialog = dailogBuilder.create();
        final TextView countDown = (TextView) dailogView.findViewById(R.id.countDown);

        // Example: cd = 10 shows 10 on the first tick after one second, counts down each second,
        // shows 0 on the eleventh tick, and then curCD reaches -1 and the countdown ends about
        // eleven seconds in.
        curCD = Integer.valueOf(cd);
        timer1 = new Timer();
        caltimerTask1 = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the text change and dialog handling
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        countDown.setText(ShortTable.decode(271) + curCD + ShortTable.decode(272));
                        curCD--;
                        if (curCD == -1) {
                            // The browser opens only if the dialog is still up, so a countdown
                            // whose dialog the ad listener already closed ends without a second
                            // navigation.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                Intent intent = new Intent(MainActivity.this, WebBrowserActivity.class);
                                intent.putExtra(ShortTable.decode(273), ShortTable.decode(274));
                                startActivity(intent);
                            }
                            // Cancelling both stops further ticks and ends the Timer's thread.
                            caltimerTask1.cancel();
                            timer1.cancel();
                        }
                    }
                });
            }
        };
        // First tick after one second, then one every second at a fixed rate.
        timer1.scheduleAtFixedRate(caltimerTask1, 1000, 1000);
        AdView adView = (AdView) dailogView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad ends the countdown early with the same browser navigation as
                // reaching zero, then cancels the shared timer.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    Intent intent = new Intent(MainActivity.this, WebBrowserActivity.class);
                    intent.putExtra(ShortTable.decode(277), ShortTable.decode(278));
                    startActivity(intent);
                }
                if(caltimerTask1!=null) {
                    caltimerTask1.cancel();
                }if(timer1!=null) {
                    timer1.cancel();
                }
                Toast.makeText(MainActivity.this, ShortTable.decode(279), Toast.LENGTH_SHORT).show();
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                // Static flag, so the record of an opened ad lasts for the process.
                adShown = true;
                Log.d(ShortTable.decode(275), adShown + ShortTable.decode(276));
                super.onAdOpened();
            }
        });
        dialog.show();
    }

    public void startCountdown(String url) {
        // A countdown still showing keeps the shared timer, dialog and count; this one is skipped.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View dailogView = inflater.inflate(R.layout.ads_dailog, null);
        dailogBuilder.setView(dailogView);
        dailogBuilder.setCancelable(false);
        dialog = dailogBuilder.create();
        final TextView countDown = (TextView) dailogView.findViewById(R.id.countDown);

        // Integer.valueOf throws NumberFormatException unless the string is a whole number; "12"
        // gives thirteen ticks, showing 12 down to 0.
        curCD = Integer.valueOf(url);
        timer1 = new Timer();
        caltimerTask1 = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        countDown.setText(ShortTable.decode(280) + curCD + ShortTable.decode(281));
                        curCD--;
                        // Unlike the int variant, reaching zero only closes the dialog and starts
                        // no activity.
                        if (curCD == -1) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            caltimerTask1.cancel();
                            timer1.cancel();
                        }
                    }
                });
            }
        };
        timer1.scheduleAtFixedRate(caltimerTask1, 1000, 1000);
        View adView = dailogView.findViewById(R.id.adView);
        // Ad loading and its listener are set up in bindAdView, which gets this dialog so its
        // listener closes the right one.
        bindAdView(adView, dialog);
        dialog.show();

    }


    public void bindAdView(View adViewLayout, final AlertDialog dialog) {
        // A layout without the adView id gives null; the ad is skipped, but the countdown dialog
        // is still shown.
        if (adViewLayout == null) {
            Log.e(ShortTable.decode(324), ShortTable.decode(325));
            return;
        }
        Log.e(ShortTable.decode(326), ShortTable.decode(327));



        // The cast requires the view with that id to be an AdView; any other type throws
        // ClassCastException.
        AdView adView = (AdView) adViewLayout;
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(MainActivity.this, ShortTable.decode(282), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
                // Closes the dialog passed in, not the field, so a later countdown that reassigns
                // the field does not change what this listener closes; the timers are read from
                // the static fields, so it cancels whichever countdown is current.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(caltimerTask1!=null) {
                    caltimerTask1.cancel();
                }if(timer1!=null) {
                    timer1.cancel();
                }
                Toast.makeText(MainActivity.this, ShortTable.decode(285), Toast.LENGTH_SHORT).show();
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                adShown = true;
                Log.d(ShortTable.decode(283), adShown + ShortTable.decode(284));
                super.onAdOpened();
            }
        });

    }

    void loadInterstitial() {
        // Each call builds a new InterstitialAd in place of the old one, so the click handlers'
        // isLoaded checks see the new ad, which reports not loaded until its request finishes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(ShortTable.decode(322));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

        // Set the AdListener.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

        });
    }

    /**
     * Returns true only when an active network exists and reports connected; a null active network
     * counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(ShortTable.decode(323));
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public void fetchRemoteConfig() {
        // the decoded value is not used
        ShortTable.decode(329);
        // Add the request to the RequestQueue.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, ShortTable.decode(330), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Cleared first, so a response that fails to parse leaves remoteUrl null
                        // instead of keeping a value from an earlier fetch.
                        remoteUrl=null;
                        Log.e(ShortTable.decode(286), ShortTable.decode(287) + jsonObject);
                        try {
                            // getString throws JSONException for a missing key, so all six keys
                            // must be present or nothing after the failing read runs and the catch
                            // shows a toast.
                            String force = jsonObject.getString(ShortTable.decode(288));
                            String message = jsonObject.getString(ShortTable.decode(289));
                            String url = jsonObject.getString(ShortTable.decode(290));
                            String not = jsonObject.getString(ShortTable.decode(291));
                            remoteUrl = jsonObject.getString(ShortTable.decode(292));
                            remoteMessage = jsonObject.getString(ShortTable.decode(293));
                            // Runs once per process because of the static notifiedUser; remoteUrl
                            // is passed as the countdown length in seconds, so it must hold a
                            // whole number.
                            if (not.equals(ShortTable.decode(294)) && !notifiedUser) {
                                notifiedUser = true;
                                Toast.makeText(MainActivity.this, ShortTable.decode(295), Toast.LENGTH_LONG).show();
                                startCountdown(remoteUrl);
                            }
                            // Checked separately from the notice, so one response can start a
                            // countdown and show the update dialog.
                            if (force.equals(ShortTable.decode(296))) {
                                showUpdateDialog(message, url);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, ShortTable.decode(297) + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only shows a toast; the request is not retried.
                Toast.makeText(MainActivity.this, ShortTable.decode(298), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built fresh for each request; NO_WRAP keeps the Base64 value on one
                // header line.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(ShortTable.decode(299), String.format(ShortTable.decode(300),
                        Base64.encodeToString(String.format(ShortTable.decode(301),
                                ShortTable.decode(302), ShortTable.decode(303)).getBytes(), Base64.NO_WRAP)));
                return headers;
            }
        };
        // Each call creates a new request queue from the application context, so the queue does
        // not hold this activity.
        Volley.newRequestQueue(getApplicationContext()).add(jsonObjectRequest);
    }


    //on a back button press
    @Override
    public void onBackPressed() {
        // Back does not leave at once: it asks first, and only the positive button calls finish.
        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setMessage(ShortTable.decode(328))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Created before any click handler is set, since both startCountdown variants reuse this
        // builder.
        dailogBuilder = new AlertDialog.Builder(this);

        // OneSignal shows pushes that arrive while the app is in front as system notifications and
        // unsubscribes the device when notifications are turned off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        PirateApp myApp = new PirateApp(ShortTable.decode(310), ShortTable.decode(311));
        // Checker
        PiracyChecker checker = new PiracyChecker(this)
                .enableGooglePlayLicensing(ShortTable.decode(312))
                .enableUnauthorizedAppsCheck(true)
                .addAppToCheck(myApp)
                .display(Display.ACTIVITY)
                .withActivityLayout(R.layout.not_liscensed);

        checker.start();


        // Volley delivers responses on the main thread, so the callbacks run only after onCreate
        // has returned and wired the views below.
        fetchRemoteConfig();

        MobileAds.initialize(this, ShortTable.decode(313));

        loadInterstitial();

        SharedPreferences sp = getSharedPreferences(ShortTable.decode(314), MODE_PRIVATE);
        // -1 means no stored value under the decoded key, marking a first run; the three defaults
        // are written in one apply call, which saves them asynchronously.
        int versionCode = sp.getInt(ShortTable.decode(315), -1);
        if (versionCode == -1) {
            SharedPreferences.Editor se = sp.edit();
            se.putInt(ShortTable.decode(316), 1);
            se.putString(ShortTable.decode(317), ShortTable.decode(318));
            se.putString(ShortTable.decode(319), ShortTable.decode(320));
            se.apply();
        }

        // The time is formatted once here with the default locale.
        String curTime = new SimpleDateFormat(ShortTable.decode(321)).format(Calendar.getInstance().getTime());
        date = (TextView) findViewById(R.id.date);
        if (date != null) {
            date.setText(curTime);
        }


        // clock thread; it is created here but never started
        t = new Thread() {
            public void run() {
                try {
                    while (!t.isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                String curTime = new SimpleDateFormat(ShortTable.decode(268)).format(Calendar.getInstance().getTime());
                                date = (TextView) findViewById(R.id.date);
                                if (date != null) {
                                    date.setText(curTime);
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        tap = findViewById(R.id.textView6);
        tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the ad and reloads right away so the next tap has a fresh one; when none
                // is loaded this tap does nothing, while the klikoads handler shows a toast.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    loadInterstitial();
                }
            }
        });

        // The tap field is reused; each view keeps the listener set on it, whatever the field
        // later points to.
        tap = findViewById(R.id.klikoads);
        tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    loadInterstitial();
                } else {
                    Toast.makeText(MainActivity.this, ShortTable.decode(304), Toast.LENGTH_SHORT).show();
                }
            }
        });

        logo = (ImageView) findViewById(R.id.imageView6);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(MainActivity.this, NotificationActivity.class);
                MainActivity.this.startActivity(myIntent);
            }
        });

        touch = findViewById(R.id.relativeLayout2);
        touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a ten-second countdown; the int variant has no check for a countdown
                // already showing, unlike the String variant.
                startCountdown(10);
            }
        });

        navlayout = findViewById(R.id.relativeLayout);
        navlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(MainActivity.this, MainActivity2.class);
                // Both navigation views open MainActivity2 with 0 under a decoded extra key.
                myIntent.putExtra(ShortTable.decode(305), 0);
                MainActivity.this.startActivity(myIntent);
            }
        });

        navlayout = findViewById(R.id.textView5);
        navlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(MainActivity.this, MainActivity2.class);
                myIntent.putExtra(ShortTable.decode(306), 0);
                MainActivity.this.startActivity(myIntent);
            }
        });

        touch = findViewById(R.id.textView2);
        touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCountdown(10);
            }
        });

        setting = (ImageView) findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ready interstitial is shown first; settings then open only when the device is
                // online, otherwise PreferenceHelper shows a message on the main view.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    loadInterstitial();
                }
                if (MainActivity.this.isNetworkAvailable()) {
                    Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                    intent.putExtra(ShortTable.decode(307), ShortTable.decode(308));
                    startActivity(intent);
                } else {
                    PreferenceHelper.getInstance().showMessage(getApplicationContext(), findViewById(R.id.main), ShortTable.decode(309));
                }
            }
        });


        like = (ImageView) findViewById(R.id.like);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the intent action and the target URI come from decoded strings.
                Intent intent = new Intent(ShortTable.decode(269), Uri.parse(ShortTable.decode(270)));
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
