/*
 * Holds process-wide static state that any class can read or change: the parsed playlist, the user
 * agent string and a channel-mode flag that starts as true.
 */
package com.raldazo.app.albb0xlokale33;

import com.raldazo.app.albb0xlokale33.adapter.Playlist;

public class AppState {
    public static Playlist currentPlaylist;
    public static String userAgent=null;
    public static Boolean isChannelMode = true;
}
