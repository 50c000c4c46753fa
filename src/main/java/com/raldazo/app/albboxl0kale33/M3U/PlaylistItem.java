/*
 * Mutable holder for one playlist entry, filled field by field by the parser. index and group have
 * setters only, while name, logo, url and imageUrl can also be read back; the adapter uses name,
 * url and imageUrl.
 */
package com.raldazo.app.albboxl0kale33.M3U;

public final class PlaylistItem {
	private String index, group, name, logo, url, imageUrl;

	public final String getName() {
		return name;
	}

	public final void setGroup(String group) {
		this.group = group;
	}

	public final String getLogo() {
		return logo;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getUrl() {
		return url;
	}

	public final void setLogo(String logo) {
		this.logo = logo;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setIndex(String index) {
		this.index = index;
	}
	
}
