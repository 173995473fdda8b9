/*
 * Formats dates with the pattern constants above and turns a millisecond duration into clock-style
 * timer text.
 */
package com.dorralio.livesafesdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {
    public static final String BACK_END_SERVER_DATE_FORMAT     = "yyyy-MM-dd hh:mm a";
    public static final String BACK_END_SERVER_DATE_FORMAT_REPORT     = "yyyy-MM-dd hh:mm:ss a z";
    public static final String BACK_END_SERVER_DATE_FORMAT_CHAT     = "yyyy-MM-dd hh:mm:ss";
    public static final String JUST_DATE = "MM/dd/yyyy";
    public static final String CHAT_DATE_FORMAT_TODAY = "hh:mm aa";
    public static final String CHAT_DATE_FORMAT_CHAT = "MM/dd/yyyy hh:mm aa";

    public static final String BROADCAST_FORMAT= "MMM dd, yyyy, hh:mm a";

    public static String dateToString(Date date, String format) {
        // A new formatter per call keeps SimpleDateFormat instances unshared between threads;
        // output follows the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(date);
    }



    /**
     * Minutes are not zero-padded and hours appear only when non-zero. 3,725,000 ms gives hours 1,
     * and the remainder 125,000 gives minutes 2 and seconds 5, so "1:2:05"; 65,000 ms gives
     * "1:05".
     */
    public static  String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        int hours   = (int) (milliseconds / (1000*60*60));
        // The remainder is below one hour, so casting it to int before dividing cannot overflow.
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);

        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }
        
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        return finalTimerString;
    }


}
