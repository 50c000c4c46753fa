/*
 * Process-wide static state: the filter switch, the stream base from fetchPlaylist's response, and
 * the last parsed playlist.
 */
package com.raldazo.app.albboxl0kale33;

import com.raldazo.app.albboxl0kale33.M3U.Playlist;

public class AppState {


    public static Boolean filterEnabled = true;

    public static String streamBase = null;
    public static Playlist playlist;



}
