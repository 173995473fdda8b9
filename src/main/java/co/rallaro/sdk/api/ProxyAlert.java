/*
 * Title-and-message pair with final fields that can be passed between Android components as a
 * Parcelable.
 */
package co.rallaro.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ProxyAlert implements Parcelable {

  public final String alertTitle;
  public final String alertMessage;

  public ProxyAlert(String alertTitle, String alertMessage) {
    this.alertTitle = alertTitle;
    this.alertMessage = alertMessage;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The title is written before the message. The parcel constructor must read them in this same
    // order, or the two values swap.
    parcel.writeString(this.alertTitle);
    parcel.writeString(this.alertMessage);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private ProxyAlert(Parcel parcel) {
    this.alertTitle = parcel.readString();
    this.alertMessage = parcel.readString();
  }

  public static final Parcelable.Creator<ProxyAlert> CREATOR = new Parcelable.Creator<ProxyAlert>() {

    public ProxyAlert createFromParcel(Parcel src) {
      return new ProxyAlert(src);
    }

    public ProxyAlert[] newArray(int size) {
      return new ProxyAlert[size];
    }
  };

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Output keeps a trailing comma and space, e.g. alertTitle=T, alertMessage=M, and a null field
    // prints as null.
    sb.append(String.format("alertTitle=%s, ", alertTitle));
    sb.append(String.format("alertMessage=%s, ", alertMessage));
    return sb.toString();
  }
}
