package io.lookup;

/**
 * Stand-in for the project's missing string table: the real strings are not part of this source.
 * Each index comes back as the opaque placeholder {@code "<" + index + ">"}; nothing is decoded.
 */
public final class ShortTable {

    private ShortTable() {
    }

    public static String decode(int index) {
        return "<" + index + ">";
    }
}
