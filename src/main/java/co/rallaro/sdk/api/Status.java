/*
 * Pairs a hardware id with its hardware name and parcels them as two strings, id first.
 */
package co.rallaro.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Status implements Parcelable {

  public final String hardwareId;
  public final String hardwareName;

  public Status(String hardwareId, String hardwareName) {
    this.hardwareId = hardwareId;
    this.hardwareName = hardwareName;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.hardwareId);
    parcel.writeString(this.hardwareName);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private Status(Parcel parcel) {
    this.hardwareId = parcel.readString();
    this.hardwareName = parcel.readString();
  }

  public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {

    public Status createFromParcel(Parcel src) {
      return new Status(src);
    }

    public Status[] newArray(int size) {
      return new Status[size];
    }
  };

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The result is bracketed and keeps the separator before the closing bracket, e.g.
    // Status[hardwareId=42, hardwareName=Door, ]. Null values print as null.
    sb.append("Status[");
    sb.append(String.format("hardwareId=%s, ", hardwareId));
    sb.append(String.format("hardwareName=%s, ", hardwareName));
    sb.append("]");
    return sb.toString();
  }
}
