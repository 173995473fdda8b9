/*
 * Turns hex strings or raw bytes into Java strings by mapping each byte to the char with the same
 * unsigned value.
 */
package com.evrivo.developmentkit;

final class StringCodec {

    //region Decoding
    static String decodeToString( String parHexString) {
        byte[] raw = SecurityUtils.hexToBytes( parHexString);
        return bytesToString( raw);
    }

    static String bytesToString( byte[] raw) {
        // Null and empty input both yield an empty string instead of failing.
        if (raw == null || raw.length == 0 ) {
            return "";
        }
        final StringBuilder out = new StringBuilder( raw.length);
        for (byte b: raw) {
            int value = b;
            // Java bytes are signed, so -1 becomes 255 and maps to U+00FF. Without this
            // adjustment, the cast would produce chars from U+FF80 to U+FFFF.
            if (value < 0) {
                value += 256;
            }
            char c = (char) value;
            out.append(c);
        }
        return out.toString();
    }

}
