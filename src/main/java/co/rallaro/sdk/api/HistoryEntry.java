/*
 * Models one record in the analytics history log: a type string, an optional target and data
 * payload, and a timestamp taken when the object is created. Event lists the known type strings
 * and can map one back to its constant. The ts field carries the JsonLocalTimestamp Moshi
 * qualifier, so whichever adapter is registered for that qualifier serializes it.
 */
package co.rallaro.sdk.api;

import java.util.Date;

/**
 * A model class representing a single entry in the analytics history log.
 */
public class HistoryEntry {

    public enum Event {
        AUTHORIZE("authorize"),
        CONNECT("connect"),
        DETECT("detect"),
        EXECUTE("execute"),
        HEALTH("health"),
        RANGE_ENTER("range-enter"),
        RANGE_EXIT("range-exit"),
        RECEIPT("receipt"),
        RESOLVE("resolve"),
        TRIGGER("trigger"),
        VERIFY("verify");

        public final String event;

        private Event(final String value) {
            event = value;
        }

        @Override
        public String toString() {
            return event;
        }

        /**
         * Matches the wire strings exactly and case-sensitively; unknown or null text returns
         * null, so callers must check the result.
         */
        public static Event fromString(String text) {
            for (Event value : values()) {
                if (value.event.equals(text)) {
                    return value;
                }
            }
            return null;
        }
    }

    public String id = null;
    public String type;
    public HistoryEntryTarget target;
    public HistoryEntryData data;
    @JsonLocalTimestamp
    public Date ts;

    /**
     * ts records when this object was built, while target and data start null for the caller to
     * fill in.
     */
    public HistoryEntry(final String type) {
        this.type = type;
        this.target = null;
        this.data = null;
        this.ts = new Date();
    }
}
