/*
 * Gson-mapped lock event with three string fields for time, value and event name, whose serialized
 * names equal the field names. The time is kept as text with no parsing, and the setters take
 * parameters named like the fields, hence the this. qualifier.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.google.gson.annotations.SerializedName;

public class KSLockEventData {
    @SerializedName("EventTime")
    private String EventTime;
    @SerializedName("EventValue")
    private String EventValue;
    @SerializedName("LockEvent")
    private String LockEvent;

    public String getEventTime() {
        return EventTime;
    }

    public String getEventValue() {
        return EventValue;
    }

    public String getLockEvent() {
        return LockEvent;
    }

    public void setEventTime(String EventTime) {
        this.EventTime = EventTime;
    }

    public void setEventValue(String EventValue) {
        this.EventValue = EventValue;
    }

    public void setLockEvent(String LockEvent) {
        this.LockEvent = LockEvent;
    }
}
