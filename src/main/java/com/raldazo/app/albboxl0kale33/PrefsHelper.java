/*
 * Reads string values from the app's default SharedPreferences and offers one lazily created
 * shared instance. getPreferenceValue is static and needs only a Context, so it works without
 * getInstance. showMessage is an instance method and shows a short Toast on releases before
 * Lollipop.
 */
package com.raldazo.app.albboxl0kale33;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Toast;

import io.lookup.ShortTable;

public class PrefsHelper {
    private static PrefsHelper instance = null;

    public static String PREF_NAME_A = ShortTable.decode(536);
    public static String PREF_NAME_B = ShortTable.decode(537);
    public static String PREF_NAME_C = ShortTable.decode(538);

    private static SharedPreferences getPrefs(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The first call creates the instance and later calls return that same one. There is no
     * locking, so calls are expected from one thread.
     */
    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }

        return instance;
    }

    public static String getPreferenceValue(Context context,
                                            String prefKey, String defaultValue) {

        // Returns defaultValue when the key is absent. If a value of another type is stored under
        // the key, getString throws ClassCastException.
        return getPrefs(context).getString(prefKey, defaultValue);
    }

    void showMessage(Context context, View view, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(message);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

    }
}
