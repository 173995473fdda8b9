package com.norvevik.mobileaccesscore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers for the cloud's UTC timestamps.
 */
class TitaniumUtil {
    /**
     * Parses "2020-01-31T12:00:00.000Z" (milliseconds optional); anything else gives null.
     */
    static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"}) {
            // A new format for each attempt, since SimpleDateFormat is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // The trailing Z is matched as a literal, so UTC has to be set explicitly and is not
            // read from the text.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }
}
