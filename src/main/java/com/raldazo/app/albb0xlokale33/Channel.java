/*
 * Plain data holder that pairs a channel's display title with its stream URL. Both fields stay
 * null until their setters run.
 */
package com.raldazo.app.albb0xlokale33;

public class Channel {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
