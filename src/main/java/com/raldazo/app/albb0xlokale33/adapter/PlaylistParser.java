/*
 * Turns a playlist text stream into a Playlist of Track objects. The whole stream is read into one
 * string and split into lines. Each line is handled as either a header, which sets the playlist's
 * title and address, or a track, which is split into fields. A line that fails to parse is logged
 * and dropped without stopping the loop. The result always carries a track list, which may be
 * empty.
 */
package com.raldazo.app.albb0xlokale33.adapter;

import android.util.Log;

import io.lookup.ShortTable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class PlaylistParser {
    private static final String STRING_218 = ShortTable.decode(218);
    private static final String STRING_219 = ShortTable.decode(219);
    private static final String STRING_220 = ShortTable.decode(220);
    private static final String STRING_221 = ShortTable.decode(221);
    private static final String STRING_222 = ShortTable.decode(222);
    private static final String STRING_223 = ShortTable.decode(223);
    private static final String STRING_224 = ShortTable.decode(224);

    /**
     * Returns the first token of the stream under the given delimiter, or a fixed fallback string
     * when the stream has no token at all.
     */
    private String readStream(InputStream input) {
        try {
            Scanner scanner = new Scanner(input).useDelimiter(ShortTable.decode(163));
            return scanner.hasNext() ? scanner.next() : ShortTable.decode(164);
        } catch (NoSuchElementException ignored) {
            return ShortTable.decode(165);
        }
    }

    public Playlist parse(InputStream inputStream) {
        Playlist playlist = new Playlist();
        List<Track> tracks = new ArrayList<Track>();
        Exception e;
        String playlistStr = readStream(inputStream);
        // Every line is handled independently; no state carries between lines except the playlist
        // fields and trackId.
        String[] allLines = playlistStr.split(ShortTable.decode(166));

        // Numbering starts at 1 and advances only for successfully parsed tracks
        int trackId = 1;

        for (String line : allLines) {

            // Header lines never become tracks. If several header lines appear, each one
            // overwrites the playlist's title and address, so the last one wins.
            if (line.contains(ShortTable.decode(167))) {

                if (line.contains(ShortTable.decode(168))) {
                    // A header line whose markers do not fit is logged and skipped, as a track
                    // line is below.
                    try {
                        // The title runs from just past the prefix's length to the first marker.
                        // For example, a prefix of length 8 and a marker at index 20 give
                        // characters 8 to 19. A missing marker makes indexOf return -1, so
                        // substring throws and the catch below logs it.
                        String plTitle = line.substring(ShortTable.decode(169).length(), line.indexOf(ShortTable.decode(170)));
                        // The address is everything after the end of the first marker, that is,
                        // indexOf plus the marker's length.
                        line = line.substring(line.indexOf(ShortTable.decode(171)) +
                                ShortTable.decode(172).length()).replace(ShortTable.decode(173), ShortTable.decode(174));
                        playlist.setUrl(line);
                        playlist.setTitle(plTitle);
                    } catch (Exception e2) {
                        Log.e(ShortTable.decode(217), e2.toString());
                    }
                } else {
                    // A header without the second marker gets fixed default values instead.
                    playlist.setUrl(ShortTable.decode(175));
                    playlist.setTitle(ShortTable.decode(176));
                }
            } else {
                // If the split yields fewer than two fields, or a marker is missing, an index
                // exception lands in the catch below. The track is then not added and trackId is
                // not advanced.
                try {
                    Track track = new Track();
                    String itemName;
                    String itemPath;
                    // Field 0 describes the server and quality, and field 1 holds the name and
                    // path.
                    String[] trackInfo = line.split(ShortTable.decode(177));
                    if (trackInfo[0].contains(ShortTable.decode(178))) {
                        String
                                server = trackInfo[0].substring(0, trackInfo[0].indexOf(ShortTable.decode(179)))
                                .replace(ShortTable.decode(180), ShortTable.decode(181)).replace(ShortTable.decode(182), ShortTable.decode(183));
                    }
                    // With the marker present, the server name is the text before it and the
                    // quality is the text after its end.
                    if (trackInfo[0].contains(ShortTable.decode(184))) {
                        String
                                servName = trackInfo[0].substring(0, trackInfo[0].indexOf(ShortTable.decode(185)))
                                .replace(ShortTable.decode(186), ShortTable.decode(187)).replace(ShortTable.decode(188), ShortTable.decode(189));
                        String title = trackInfo[0].substring(1, trackInfo[0].indexOf(ShortTable.decode(190)))
                                .replace(ShortTable.decode(191), ShortTable.decode(192)).replace(ShortTable.decode(193), ShortTable.decode(194));
                        String quality = trackInfo[0].substring(trackInfo[0].indexOf(ShortTable.decode(195)) +
                                ShortTable.decode(196).length()).replace(ShortTable.decode(197), ShortTable.decode(198))
                                .replace(ShortTable.decode(199), ShortTable.decode(200)).replace(ShortTable.decode(201), ShortTable.decode(202));

                        track.setServer(servName);
                        track.setQuality(quality);
                    } else {
                        // Without the marker, the whole first field becomes the server name and
                        // the quality gets a fixed default.
                        track.setServer(trackInfo[0].replace(ShortTable.decode(203), ShortTable.decode(204))
                                .replace(ShortTable.decode(205), ShortTable.decode(206)));
                        track.setQuality(ShortTable.decode(207));
                    }


                    // The name stops just before the marker. The path starts at the marker itself
                    // and keeps it, because no length is added. A marker at index 5 gives a name
                    // of characters 0 to 4 and a path from index 5.
                    itemName = trackInfo[1].substring(0, trackInfo[1].indexOf(ShortTable.decode(208)))
                            .replace(ShortTable.decode(209), ShortTable.decode(210));
                    itemPath = trackInfo[1].substring(trackInfo[1].indexOf(ShortTable.decode(211)))
                            .replace(ShortTable.decode(212), ShortTable.decode(213))
                            .replace(ShortTable.decode(214), ShortTable.decode(215));

                    // This runs after every step that can throw, so ids stay gapless. The first
                    // good track gets "1" and the next gets "2", even if a bad line lies between
                    // them.
                    track.setIndex(String.valueOf(trackId++));
                    track.setName(itemName);
                    // Every track receives the same fixed URL and is told apart only by its path.
                    track.setUrl(ShortTable.decode(216));
                    track.setPath(itemPath);


                    tracks.add(track);
                } catch (Exception e2) {
                    e = e2;
                    Log.e(ShortTable.decode(217), e.toString());
                }
            }
        }
        // The list is set even when no line parsed, so callers get an empty list rather than null.
        playlist.setTracks(tracks);
        return playlist;
    }
}
