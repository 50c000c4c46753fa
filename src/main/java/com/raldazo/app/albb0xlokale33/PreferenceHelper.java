/*
 * Gives static access to the app's default SharedPreferences, with a default value used when a key
 * is absent. It also holds three key constants and a lazily created shared instance. An instance
 * method shows a message as a toast, but only on versions older than Lollipop.
 */
package com.raldazo.app.albb0xlokale33;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Toast;

import io.lookup.ShortTable;

public class PreferenceHelper {


    public static String prefKeyOne = ShortTable.decode(79);
    public static String prefKeyTwo = ShortTable.decode(80);
    public static String prefKeyThree = ShortTable.decode(81);

    private static PreferenceHelper instance = null;

    /**
     * The default preferences file is separate from the named files that other classes open
     * through getSharedPreferences, so values stored here are not visible under those names.
     */
    private static SharedPreferences getDefaultPrefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static PreferenceHelper getInstance() {
        // The instance is created on the first call and the same object is returned afterwards.
        if(instance == null) {
            instance = new PreferenceHelper();
        }

        return instance;
    }


    /**
     * Returns defaultValue when the key is absent.
     */
    public static String getPreference(Context ctx, String key, String defaultValue) {
        return getDefaultPrefs(ctx).getString(key, defaultValue);
    }

    @SuppressWarnings("unused")
    void showMessage(Context context, View view, String message){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // on Lollipop and above the text is only built, nothing is shown
            SpannableStringBuilder sb =
                    new SpannableStringBuilder()
                            .append(message);
        } else {

            // Below Lollipop the message is shown for the short toast duration.
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(context, message, duration);
            toast.show();
        }
    }


}
