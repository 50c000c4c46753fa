/*
 * Holds one parsed playlist: its tracks, title and stream address, filled in by PlaylistParser.
 * Only the track list can be read back, and only code in this package can set it.
 */
package com.raldazo.app.albb0xlokale33.adapter;

import java.util.List;

public class Playlist {
    private List<Track> tracks;
    private String title;
    private String url;

    public List<Track> getTracks() {
        return this.tracks;
    }

    void setTracks(List<Track> trackList) {
        this.tracks = trackList;
    }

    public void setUrl(final String streamUrl) {
        this.url = streamUrl;
    }

    public void setTitle(final String playlistTitle) {
        this.title = playlistTitle;
    }

}
