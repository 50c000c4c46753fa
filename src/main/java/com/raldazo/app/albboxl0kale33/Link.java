/*
 * Plain holder for a link's display name and URL, filled through its setters by
 * DatabaseHelper.getAllLinks.
 */
package com.raldazo.app.albboxl0kale33;

public class Link {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
