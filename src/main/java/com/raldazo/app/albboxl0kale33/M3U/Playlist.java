/*
 * Holds a parsed playlist's entries, name and header. Only the entries can be read back, and only
 * classes in this package can set them.
 */
package com.raldazo.app.albboxl0kale33.M3U;

import java.util.List;

public class Playlist {

	private List<PlaylistItem> entries;
	private String name;
	private String header;


	public List<PlaylistItem> getEntries() {
		return entries;
	}

	public void setName(String name) {
		this.name = name;
	}

	void setEntries(List<PlaylistItem> entries) {
		this.entries = entries;
	}

	public void setHeader(String header) {
		this.header = header;
	}

}
