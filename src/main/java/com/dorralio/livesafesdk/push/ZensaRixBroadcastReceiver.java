/*
 * Shared base for the push classes, holding payload key names, type ids and static parsers. The
 * parsers read values as strings and convert them, defaulting to -1 for ids and 0 for the date.
 * The is* checks classify a payload by its newstypeid string and require the matching id key to be
 * positive. No instance state is kept here except the static request-code counter that the
 * notification factory increments.
 */
package com.dorralio.livesafesdk.push;

import android.content.Context;

import com.dorralio.livesafesdk.broadcast.Broadcast;

import java.util.Date;

import org.json.JSONObject;

public abstract class ZensaRixBroadcastReceiver {

    public static String BROADCAST_MESSAGE = "message";
    public static final int RESULT_RECEIVED = 1;
    public static String BROADCAST_SENDER = "senderusername";
    /*
        Notification types in the push payload:
            Broadcasts: 120,
            Chat: 100,
            Checkins: 150,
            Checkin drills: 160,
            Published: 110
    */
    static int PENDING_INTENT_REQUEST_CODE = 0;
    // keys in push payload
    static String DATE = "edatecreated";
    static String NEWS_ID = "newstypeid";
    static String BROADCAST_ID = "broadcastid";
    static String CHAT_TYPE = "chatType";
    static String CHAT_ID = "eventchatid";
    static String USER_ID = "userid";
    static String BODY = "body";
    static String REPORT_ID = "reportid";
    static String EVENT_ID = "eventid";
    /**
     * Uses the same "eventid" key as EVENT_ID, so getTipId and getEventId return the same value.
     */
    static String TIP_ID = "eventid";
    static String ORGANIZATION_ID = "orgid";
    static String DATA_EXTRA = "data";

    static int getOrganizationId(JSONObject payloadData) {
        // A missing key yields "-1", which parses to -1; a present value that is not an integer
        // makes parseInt throw NumberFormatException. The other int parsers below follow the same
        // rule.
        return Integer.parseInt(payloadData.optString(ORGANIZATION_ID, "-1"));
    }

    static int getChatId(JSONObject payloadData) {
        return Integer.parseInt(payloadData.optString(CHAT_ID, "-1"));
    }

    static int getTipId(JSONObject payloadData) {
        return Integer.parseInt(payloadData.optString(TIP_ID, "-1"));
    }

    static String getChatType(JSONObject payloadData) {
        return payloadData.optString(CHAT_TYPE, "-1");
    }

    static int getUserId(JSONObject payloadData) {
        return Integer.parseInt(payloadData.optString(USER_ID, "-1"));
    }

    public static int getEventId(JSONObject payloadData) {
        return Integer.parseInt(payloadData.optString(EVENT_ID, "-1"));
    }

    static int getReportId(JSONObject payloadData) {
        return Integer.parseInt(payloadData.optString(REPORT_ID, "-1"));
    }

    static Date getDate(JSONObject payloadData) {
        // Treats the value as seconds: "90" becomes a Date 90000 ms after the epoch, and a missing
        // key gives 0 ms.
        return new Date(Long.parseLong(payloadData.optString(DATE, "0")) * 1000);
    }

    static String getBody(JSONObject payloadData) {
        return payloadData.optString(BODY);
    }

    static String getMessage(JSONObject payloadData) {
        return payloadData.optString(BROADCAST_MESSAGE);
    }

    static int CHAT_NEWS_ID = 100;
    static int PUBLISHED_ID = 110;
    static int BROADCAST_NEWS_ID = 120;

    public static boolean isBroadcast(JSONObject payloadData) {
        // For example, newstypeid "120" with broadcastid 7 is a broadcast; optInt returns 0 for a
        // missing broadcastid, so the positive check rejects it.
        return payloadData.optString(NEWS_ID).equals(Integer.toString(BROADCAST_NEWS_ID)) && payloadData.optInt(BROADCAST_ID) > 0;
    }

    public static boolean isChat(JSONObject payloadData) {
        // A chat needs both a positive eventchatid and a positive eventid in addition to
        // newstypeid "100".
        return payloadData.optString(NEWS_ID).equals(Integer.toString(CHAT_NEWS_ID)) && payloadData.optInt(CHAT_ID) > 0 && payloadData.optInt(TIP_ID) > 0;
    }

    public static boolean isBroadcastCheckIn(JSONObject payloadData) {
        return payloadData.optString(NEWS_ID).equals(Integer.toString(Broadcast.NOTIFICATION_TYPE_CHECK_IN)) && payloadData.optInt(BROADCAST_ID) > 0;
    }

    static boolean isPublishedTip(JSONObject payloadData) {
        return payloadData.optString(NEWS_ID).equals(Integer.toString(PUBLISHED_ID)) && payloadData.optInt(REPORT_ID) > 0;
    }

    static boolean isBroadcastCheckInDrill(JSONObject payloadData) {
        return payloadData.optString(NEWS_ID).equals(Integer.toString(Broadcast.NOTIFICATION_TYPE_CHECK_IN_DRILL)) && payloadData.optInt(BROADCAST_ID) > 0;
    }

    static boolean isForOurPackage(Context context, String pkgName) {
        // A null package name counts as ours; otherwise it must equal the context's package
        // exactly.
        return pkgName == null || pkgName.equals(context.getPackageName());
    }

}
