/*
 * Carries the id, type, target and timestamp of a push notification. The raw type string is turned
 * into an event type at construction and written back as its description when parceled. Fields are
 * read back in the same order they are written.
 */
package co.rallaro.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

public class PushNotification implements Parcelable {

  public final String eventId;
  public final ProxyEvent.EventType eventType;
  public final String eventTarget;
  public final String eventTimestamp;

  public PushNotification(String eventId, String eventType, String eventTarget, String eventTimestamp) {
    this.eventId = eventId;
    // An unrecognised or null type string becomes UNKNOWN instead of failing. For example,
    // Device-Removed maps to DEVICE_DELETE, while foo maps to UNKNOWN.
    this.eventType = ProxyEvent.EventType.fromDescription(eventType);
    this.eventTarget = eventTarget;
    this.eventTimestamp = eventTimestamp;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.eventId);
    parcel.writeString(this.eventType.description);
    parcel.writeString(this.eventTarget);
    parcel.writeString(this.eventTimestamp);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private PushNotification(Parcel parcel) {
    this.eventId = parcel.readString();
    this.eventType = ProxyEvent.EventType.fromDescription(parcel.readString());
    this.eventTarget = parcel.readString();
    this.eventTimestamp = parcel.readString();
  }

  public static final Parcelable.Creator<PushNotification> CREATOR = new Parcelable.Creator<PushNotification>() {

    public PushNotification createFromParcel(Parcel src) {
      return new PushNotification(src);
    }

    public PushNotification[] newArray(int size) {
      return new PushNotification[size];
    }
  };

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(String.format("eventId=%s, ", eventId));
    // Prints the constant name, e.g. DEVICE_DELETE, not the wire description Device-Removed.
    sb.append(String.format("eventType=%s, ", eventType.name()));
    sb.append(String.format("eventTarget=%s, ", eventTarget));
    sb.append(String.format("eventTimestamp=%s, ", eventTimestamp));
    return sb.toString();
  }
}
