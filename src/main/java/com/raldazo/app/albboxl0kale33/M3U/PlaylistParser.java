/*
 * Turns a text stream into a Playlist. The whole stream is read into one string and split into
 * lines. Each line is handled either as a header line, which sets the playlist's name and header,
 * or as an entry line, which becomes a PlaylistItem numbered from 1. Within each per-line try
 * block, a missing marker throws, and that line is logged and skipped without ending the parse.
 */
package com.raldazo.app.albboxl0kale33.M3U;

import android.util.Log;

import io.lookup.ShortTable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class PlaylistParser {

	private static final String
			FIRST_TOKEN = ShortTable.decode(373),
			SECOND_TOKEN = ShortTable.decode(374),
			THIRD_TOKEN = ShortTable.decode(375),
			FOURTH_TOKEN = ShortTable.decode(376),
			FIFTH_TOKEN = ShortTable.decode(377),
			SIXTH_TOKEN = ShortTable.decode(378),
			SEVENTH_TOKEN = ShortTable.decode(379);

	/**
	 * Returns the first token of the stream under a fixed delimiter, or a fixed fallback string
	 * when the stream has none. A NoSuchElementException also yields a fallback string.
	 */
	private String readStream(InputStream stream) {
		try {
			Scanner s = new Scanner(stream).useDelimiter(ShortTable.decode(318));
			return s.hasNext() ? s.next() : ShortTable.decode(319);
		} catch (NoSuchElementException e) {
			return ShortTable.decode(320);
		}
	}

	public Playlist parse(InputStream stream) {

		Playlist playlist = new Playlist();
		List<PlaylistItem> entries = new ArrayList<>();
		String[] lines = readStream(stream).split(ShortTable.decode(321));
		// Entry counter. It only advances after an entry's name and url have been cut out, so
		// skipped lines leave no gap in the numbering.
		int index = 1;

		for (String line : lines) {
			if (line.contains(ShortTable.decode(322))) {
				if (line.contains(ShortTable.decode(323))) {
					// A header line whose markers do not fit is logged and skipped, as an entry line
					// is below, and parsing goes on.
					try {
						String header = line.substring(ShortTable.decode(324).length(),
								line.indexOf(ShortTable.decode(325)));
						String info = line.substring(line.indexOf(ShortTable.decode(326))
								+ ShortTable.decode(327).length());

						info = info.replace(ShortTable.decode(328), ShortTable.decode(329));

						playlist.setName(info);
						playlist.setHeader(header);
					} catch (Exception e) {
						Log.e(ShortTable.decode(372), e.toString());
					}
				} else {

					// A header line without the second marker gets fixed name and header values.
					// Each later header line overwrites these.
					playlist.setName(ShortTable.decode(330));
					playlist.setHeader(ShortTable.decode(331));
				}
			} else {

				try {
					PlaylistItem entry = new PlaylistItem();

					// An entry needs at least two parts: attributes at index 0, and name and url
					// at index 1. With only one part, splittedLine[1] throws and the line is
					// skipped.
					String[] splittedLine = line.split(ShortTable.decode(332));

					if (splittedLine[0].contains(ShortTable.decode(333))) {
						// computed but not used
						splittedLine[0].substring(0,
								splittedLine[0].indexOf(ShortTable.decode(334)))
								.replace(ShortTable.decode(335), ShortTable.decode(336)).replace(ShortTable.decode(337), ShortTable.decode(338));
					}

					// With this marker present, the group is the text before it and the image url
					// is the text after a further marker. Without it, the whole cleaned first part
					// becomes the group and the image url gets a fixed value.
					if (splittedLine[0].contains(ShortTable.decode(339))) {
						String group = splittedLine[0].substring(0,
                                splittedLine[0].indexOf(ShortTable.decode(340)))
                                .replace(ShortTable.decode(341), ShortTable.decode(342)).replace(ShortTable.decode(343), ShortTable.decode(344));

						// computed but not used
						splittedLine[0].substring(1,
								splittedLine[0].indexOf(ShortTable.decode(345)))
								.replace(ShortTable.decode(346), ShortTable.decode(347)).replace(ShortTable.decode(348), ShortTable.decode(349));

						String imageUrl = splittedLine[0]
								.substring(splittedLine[0]
										.indexOf(ShortTable.decode(350))
										+ ShortTable.decode(351).length())
								.replace(ShortTable.decode(352), ShortTable.decode(353))
								.replace(ShortTable.decode(354), ShortTable.decode(355))
								.replace(ShortTable.decode(356), ShortTable.decode(357));

						entry.setGroup(group);
						entry.setImageUrl(imageUrl);
					} else {

						entry.setGroup(splittedLine[0].replace(ShortTable.decode(358),
								ShortTable.decode(359)).replace(ShortTable.decode(360),
								ShortTable.decode(361)));
						entry.setImageUrl(ShortTable.decode(362));
					}

					// The name is the text before its marker, and the url is the text from its
					// marker onward. indexOf gives -1 when a marker is missing, so substring
					// throws and the line is skipped.
					String name = splittedLine[1].substring(0,
							splittedLine[1].indexOf(ShortTable.decode(363)))
							.replace(ShortTable.decode(364), ShortTable.decode(365));
					String url = splittedLine[1].substring(splittedLine[1]
							.indexOf(ShortTable.decode(366))).replace(ShortTable.decode(367),
							ShortTable.decode(368)).replace(ShortTable.decode(369), ShortTable.decode(370));

					entry.setIndex(String.valueOf(index++));
					entry.setName(name);
					// Every entry gets the same fixed logo value.
					entry.setLogo(ShortTable.decode(371));
					entry.setUrl(url);

					entries.add(entry);
				} catch (Exception e) {
					Log.e(ShortTable.decode(372), e.toString());
				}
			}
		}

		// The playlist's name and header stay unset when no header line was seen.
		playlist.setEntries(entries);
		return playlist;
	}
}
