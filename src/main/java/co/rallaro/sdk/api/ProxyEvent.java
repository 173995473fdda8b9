/*
 * Describes an event that arrived from one of two sources, a push notification or the server, and
 * parcels it compactly. The source travels as its integer id and the type as its description
 * string. On read, each is mapped back through its lookup, so the ids and descriptions in the
 * enums must stay stable and distinct.
 */
package co.rallaro.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ProxyEvent implements Parcelable {

  public enum EventSource {
    PUSH_NOTIFICATION(0),
    SERVER(1);

    public final int id;

    EventSource(int id) {
      this.id = id;
    }

    @Override
    public String toString() {
      return name();
    }

    /**
     * Linear scan over the two sources. An id that matches neither, e.g. 7, yields null instead of
     * throwing.
     */
    public static EventSource fromId(int id) {
      for (EventSource eventSource : EventSource.values()) {
        if (eventSource.id == id) {
          return eventSource;
        }
      }

      return null;
    }
  }

  public enum EventType {
    AUTH_DELETE("auth-revoke"),
    INVALIDATE_TOKENS("invalidate-tokens"),

    /**
     * Descriptions differ in case style, but matching ignores case, so a payload naming card-added
     * still resolves to CARD_ADD.
     */
    AUTH_REFRESH("Auth-Refresh"),
    ACCESS_ADD("Access-Granted"),
    ACCESS_DELETE("Access-Revoked"),
    ACCESS_UPDATE("Access-Updated"),
    CARD_ADD("Card-Added"),
    CARD_DELETE("Card-Removed"),
    CARD_UPDATE("Card-Updated"),
    DEVICE_ADD("Device-Added"),
    DEVICE_DELETE("Device-Removed"),
    DEVICE_UPDATE("Device-Updated"),
    TOKENS_REFRESH("Tokens-Refresh"),
    USER_UPDATE("User-Updated"),
    TEST("test"),
    UNKNOWN("UNKNOWN");

    public final String description;

    EventType(String description) {
      this.description = description;
    }

    /**
     * Both enums print their constant name, not the wire value, so logs show CARD_ADD where the
     * parcel holds Card-Added.
     */
    @Override
    public String toString() {
      return name();
    }

    /**
     * Case-insensitive scan in declaration order. A null or unrecognised description falls through
     * to UNKNOWN, so this never returns null.
     */
    public static EventType fromDescription(String description) {
      for (EventType eventType : EventType.values()) {
        if (eventType.description.equalsIgnoreCase(description)) {
          return eventType;
        }
      }

      return UNKNOWN;
    }
  }

  public final EventSource eventSource;
  public final String eventId;
  public final EventType eventType;
  public final String eventTarget;
  public final String eventTimestamp;

  public ProxyEvent(EventSource eventSource, String eventId, EventType eventType, String eventTarget, String eventTimestamp) {
    this.eventSource = eventSource;
    this.eventId = eventId;
    this.eventType = eventType;
    this.eventTarget = eventTarget;
    this.eventTimestamp = eventTimestamp;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(this.eventSource.id);
    parcel.writeString(this.eventId);
    // The description is written instead of the ordinal, so reordering the enum constants does not
    // change how parceled data is read back.
    parcel.writeString(this.eventType.description);
    parcel.writeString(this.eventTarget);
    parcel.writeString(this.eventTimestamp);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private ProxyEvent(Parcel parcel) {
    this.eventSource = EventSource.fromId(parcel.readInt());
    this.eventId = parcel.readString();
    this.eventType = EventType.fromDescription(parcel.readString());
    this.eventTarget = parcel.readString();
    this.eventTimestamp = parcel.readString();
  }

  public static final Parcelable.Creator<ProxyEvent> CREATOR = new Parcelable.Creator<ProxyEvent>() {

    public ProxyEvent createFromParcel(Parcel src) {
      return new ProxyEvent(src);
    }

    public ProxyEvent[] newArray(int size) {
      return new ProxyEvent[size];
    }
  };

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(String.format("eventSource=%s, ", eventSource.name()));
    sb.append(String.format("eventId=%s, ", eventId));
    sb.append(String.format("eventType=%s, ", eventType.name()));
    sb.append(String.format("eventTarget=%s, ", eventTarget));
    sb.append(String.format("eventTimestamp=%s, ", eventTimestamp));
    return sb.toString();
  }
}
