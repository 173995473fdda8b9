package com.dorralio.livesafesdk.broadcast;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.location.LatLng;
import com.dorralio.livesafesdk.tip.TipType;

import java.util.Date;

/**
 * Represents an announcement received from the server.
 */
public final class Broadcast {

    /**
     * Key used to get/set the eventId of a broadcast via an Intent extra
     */
    public static final transient String BROADCAST_EVENT_ID = "broadcastEventId";

    /**
     * The id of the {@link com.dorralio.livesafesdk.notification.Notification} that is related to this broadcast
     */
    public static final transient int NOTIFICATION_TYPE_CHECK_IN = 150;

    /**
     * Id for check in drill {@link com.dorralio.livesafesdk.notification.Notification}
     */
    public static final transient int NOTIFICATION_TYPE_CHECK_IN_DRILL = 160;

    /**
     * This is the TipTypeId for a non-drill CheckIn Broadcasts
     */
    public static final transient int BROADCAST_CHECKIN_TYPE_ID = 1004;

    /**
     * This is the TipTypeId for a drill CheckIn Broadcasts
     */
    public static final transient int BROADCAST_CHECKIN_DRILL_TYPE_ID = 1005;

    /**
     * The Type of Broadcast that this instance represents
     */
    @SerializedName("eventTypeId")
    private TipType type;

    /**
     * Name of the organization that sent this Broadcast
     */
    @SerializedName("organizationName")
    private String sender;

    /**
     * Latitude and longitude representation of where the sender is.
     */
    @SerializedName("location")
    private LatLng latLng;

    /**
     * The date in seconds since epoch that this Broadcast was created
     */
    @SerializedName("dateCreated")
    private long dateCreatedInSeconds;

    /**
     * The message body of this Broadcast
     */
    @SerializedName("body")
    private String details;

    /**
     * The id of this event, as derived from the server
     */
    @SerializedName("eventId")
    private int eventId;

    /**
     * The id of the Organization that this Broadcast came from
     */
    @SerializedName("organizationId")
    private int orgId;

    /**
     * {@link CheckInResponse} if user already checked in, null otherwise.
     */
    @SerializedName("checkinResponse")
    private CheckInResponse checkInResponse;

    /**
     * @return the {@link #sender} of this Broadcast
     */
    public String getSender() {
        return this.sender;
    }

    /**
     * @return the Type of this Broadcast
     */
    public TipType getType() {
        return this.type;
    }

    /**
     * @return the Date that this Broadcast was created
     */
    public Date getDateCreated() {
        // Server sends seconds and Date takes milliseconds, so multiply by 1000, e.g. 1500000000
        // becomes 1500000000000 ms. The long literal math avoids int overflow because the field is
        // already long; a missing dateCreated leaves 0, which yields the epoch.
        return new Date(dateCreatedInSeconds * 1000);
    }

    /**
     * @return the {@link #latLng} of this Broadcast
     */
    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * @return the {@link #details} of this Broadcast
     */
    public String getDetails() {
        return details;
    }

    /**
     * @return the {@link #eventId} of this Broadcast
     */
    public int getEventId() {
        return eventId;
    }

    /**
     * @return the {@link #orgId} of this Broadcast
     */
    public int getOrgId() {
        return orgId;
    }

    /**
     * @return the {@link CheckInResponse} of this Broadcast if user has already checked in, null otherwise
     */
    public CheckInResponse getCheckInResponse() {
        return checkInResponse;
    }

    /**
     * @return true if this is a check in drill.
     */
    public boolean isDrill() {
        // A null type (eventTypeId absent in the JSON) counts as not a drill rather than throwing.
        return (type != null && type.getValue() == Broadcast.BROADCAST_CHECKIN_DRILL_TYPE_ID);
    }

    /**
     * @return true if this is a check in broadcast normal or drill.
     */
    public boolean isCheckIn() {
        // True for either check-in type id, 1004 or 1005; each branch repeats the null check so a
        // missing type yields false instead of a NullPointerException.
        return (type != null && type.getValue() == Broadcast.BROADCAST_CHECKIN_DRILL_TYPE_ID
                || type != null && type.getValue() == Broadcast.BROADCAST_CHECKIN_TYPE_ID);
    }
}
