/*
 * Holds one playlist entry: quality, index, URL, name, path and server, as filled in by
 * PlaylistParser. Name, URL, path and quality can be read back, while index and server have only
 * setters.
 */
package com.raldazo.app.albb0xlokale33.adapter;

public final class Track {
    private String quality;
    private String index;
    private String url;
    private String name;
    private String path;
    private String server;

    public final String getName() {
        return this.name;
    }

    public final void setServer(String serverName) {
        this.server = serverName;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setName(String titleName) {
        this.name = titleName;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getQuality() {
        return this.quality;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setQuality(String streamQuality) {
        this.quality = streamQuality;
    }

    /**
     * PlaylistParser passes the track's 1-based position as a string.
     */
    public final void setIndex(String itemIndex) {
        this.index = itemIndex;
    }
}
