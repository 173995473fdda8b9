/*
 * Moshi adapter that writes Dates qualified with @JsonLocalTimestamp as ISO 8601 text in the
 * device's default time zone. On the reading side it only attaches the qualifier to a Date that
 * Moshi has already decoded with its unqualified Date adapter. The format method builds the string
 * field by field, and padInt zero-pads each number.
 */
package co.rallaro.sdk.api;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class JsonLocalTimestampAdapter {

    @ToJson String toJson(@JsonLocalTimestamp Date value) {
        return format(value);
    }

    /**
     * The Date parameter is decoded by whatever unqualified Date adapter Moshi has, so parsing
     * does not use the format below.
     */
    @FromJson @JsonLocalTimestamp Date fromJson(Date event) {
        return event;
    }

    // Formats as ISO 8601 with milliseconds and the local time zone offset, e.g. 2000-01-31T13:45:00.000+01:00
    private static String format(Date date) {
        // The calendar takes the JVM default time zone, so the fields and the offset describe
        // local time at that instant.
        Calendar calendar = new GregorianCalendar(Locale.US);
        calendar.setTime(date);

        // The capacity is 29 because the example in the comment above has 23 characters up to the
        // milliseconds and 6 for the offset.
        StringBuilder sb = new StringBuilder(29);
        padInt(sb, calendar.get(Calendar.YEAR), 4);
        sb.append('-');
        // Calendar.MONTH is zero-based, so January, which is 0, is written as 01.
        padInt(sb, calendar.get(Calendar.MONTH) + 1, 2);
        sb.append('-');
        padInt(sb, calendar.get(Calendar.DAY_OF_MONTH), 2);
        sb.append('T');
        padInt(sb, calendar.get(Calendar.HOUR_OF_DAY), 2);
        sb.append(':');
        padInt(sb, calendar.get(Calendar.MINUTE), 2);
        sb.append(':');
        padInt(sb, calendar.get(Calendar.SECOND), 2);
        sb.append('.');
        padInt(sb, calendar.get(Calendar.MILLISECOND), 3);

        // The offset at this instant includes daylight saving time. It is converted from
        // milliseconds to minutes and truncated toward zero, so 3600000 ms becomes 60.
        int offset = (int) (calendar.getTimeZone().getOffset(date.getTime()) / 60000.0);
        // The sign is written separately so that hours and minutes are padded from the absolute
        // value, so -330 minutes becomes "-05:30".
        if (offset < 0) {
            offset = -offset;
            sb.append('-');
        } else {
            sb.append('+');
        }
        padInt(sb, offset / 60, 2);
        sb.append(':');
        padInt(sb, offset % 60, 2);

        return sb.toString();
    }

    private static void padInt(StringBuilder sb, int value, int length) {
        String input = Integer.toString(value);
        // Zeros are added only when the digits are shorter than length, and longer values are
        // appended whole, so a year such as 12345 keeps all five digits.
        for (int i = length - input.length(); i > 0; i--) {
            sb.append('0');
        }
        sb.append(input);
    }
}
