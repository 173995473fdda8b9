/*
 * Turns a duration in milliseconds into display text: a localized "time ago" phrase in the largest
 * whole unit, a short seconds-only phrase, or an HH:MM:SS clock string.
 */
package co.rallaro.sdk.util;

import android.content.Context;
import android.content.res.Resources;

import co.rallaro.sdk.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtil {
    /**
     * Tries days, hours, minutes, then seconds, and returns at the first whole count of at least
     * one. TimeUnit truncates, so 5,400,000 ms (90 minutes) gives "1 hour". A negative or
     * sub-second input falls through to seconds with a count of zero or below.
     */
    public static String getTimeAgoDescription(Context context, long epochDiffMs) {
        long diffDays = TimeUnit.MILLISECONDS.toDays(
                epochDiffMs);

        if (diffDays >= 1) {
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            return context.getResources()
                    .getQuantityString(R.plurals.time_ago_description_days_ago, (int) diffDays,
                            (int) diffDays);
        }

        long diffHours = TimeUnit.MILLISECONDS.toHours(
                epochDiffMs);

        if (diffHours >= 1) {
            return context.getResources()
                    .getQuantityString(R.plurals.time_ago_description_hours_ago, (int) diffHours,
                            (int) diffHours);
        }

        long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(
                epochDiffMs);

        if (diffMinutes >= 1) {
            return context.getResources()
                    .getQuantityString(R.plurals.time_ago_description_minutes_ago,
                            (int) diffMinutes,
                            (int) diffMinutes);
        }

        long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(
                epochDiffMs);

        return context.getResources()
                .getQuantityString(R.plurals.time_ago_description_seconds_ago, (int) diffSeconds,
                        (int) diffSeconds);
    }

    public static String getTimeAgoSecondsOnlyDescription(Context context, long epochDiffMs) {
        long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(
                epochDiffMs);

        return context.getResources()
                .getQuantityString(R.plurals.time_ago_description_seconds_ago_short,
                        (int) diffSeconds,
                        (int) diffSeconds);
    }

    /**
     * Each field subtracts the larger units already shown: 3,725,000 ms gives 1 h, 62 - 60 = 2
     * min, 3725 - 3720 = 5 s, so "01:02:05". Hours are not capped, and the context is unused.
     */
    public static String getFormattedTime(Context context, long epochDiffMs) {
        return String.format(Locale.US, "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(epochDiffMs),
                TimeUnit.MILLISECONDS.toMinutes(epochDiffMs) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(epochDiffMs)),
                TimeUnit.MILLISECONDS.toSeconds(epochDiffMs) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(epochDiffMs)));
    }
}
