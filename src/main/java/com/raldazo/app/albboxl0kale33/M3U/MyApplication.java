/*
 * Gives the app a multidex-enabled Application base with no added behavior.
 */
package com.raldazo.app.albboxl0kale33.M3U;

public class MyApplication extends android.support.multidex.MultiDexApplication {
}
