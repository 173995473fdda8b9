/*
 * Holds one device's health snapshot (names, versions, health state, read time, any pending update
 * and a posted flag) and carries it between Android components as a Parcelable. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must change
 * together. The reader type is never parceled. Both constructors derive it from the model string.
 * toString builds a compact comma-separated summary for logs.
 */
package co.rallaro.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class PresenceHealth implements Parcelable {

  // BLE name of the device.
  public final String bleName;

  // Hardware model.
  public final String model;

  // Reader type of this device.
  public final transient DeviceType readerType;

  // Health state.
  public final String health;

  // Firmware version.
  public final String fw;

  // Hardware version
  public final String hw;

  // Software version
  public final String sw;

  // Last time we received health information.
  private final Date healthAt;

  // Configuration version.
  public final int version;

  // Available updates, if any, alongside an url to download the update files from.
  public UpdateAvailable updateAvailable;

  // Have we posted this presence to our server?
  public boolean posted;

  public PresenceHealth(String bleName, String model, String health, String fw, String hw, String sw,
                        Date healthAt, int version, UpdateAvailable updateAvailable) {
    this.bleName = bleName;
    this.model = model;
    this.health = health;
    this.fw = fw;
    this.hw = hw;
    this.sw = sw;
    this.healthAt = healthAt;
    this.version = version;
    this.updateAvailable = updateAvailable;
    // A newly built snapshot starts as not posted. The flag is public and can be changed later or
    // restored as true from a parcel.
    this.posted = false;
    this.readerType = DeviceType.fromModel(model);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.bleName);
    parcel.writeString(this.model);
    parcel.writeString(this.health);
    parcel.writeString(this.fw);
    parcel.writeString(this.hw);
    parcel.writeString(this.sw);
    // The date travels as epoch milliseconds and is rebuilt with new Date on read, so the restored
    // object holds its own Date instance.
    parcel.writeLong(this.healthAt.getTime());
    parcel.writeInt(this.version);
    // The nested update is written along with its class name, which lets readParcelable rebuild it
    // with UpdateAvailable's class loader on the other side.
    parcel.writeParcelable(updateAvailable, flags);
    // posted is stored as the int 1 or 0. On read, only 1 maps back to true.
    parcel.writeInt(this.posted ? 1 : 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private PresenceHealth(Parcel parcel) {
    this.bleName = parcel.readString();
    this.model = parcel.readString();
    this.health = parcel.readString();
    this.fw = parcel.readString();
    this.hw = parcel.readString();
    this.sw = parcel.readString();
    this.healthAt = new Date(parcel.readLong());
    this.version = parcel.readInt();
    this.updateAvailable = parcel.readParcelable(UpdateAvailable.class.getClassLoader());
    this.posted = parcel.readInt() == 1;
    // The reader type is absent from the parcel, so it is computed again from the restored model,
    // the same way the public constructor does it.
    this.readerType = DeviceType.fromModel(model);
  }

  public static final Parcelable.Creator<PresenceHealth> CREATOR = new Parcelable.Creator<PresenceHealth>() {

    public PresenceHealth createFromParcel(Parcel src) {
      return new PresenceHealth(src);
    }

    public PresenceHealth[] newArray(int size) {
      return new PresenceHealth[size];
    }
  };

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Null fields are left out entirely. version and posted are always printed, and posted comes
    // last with no trailing comma, e.g. name=A,model=M,version=3,posted=false.
    if (bleName != null) sb.append(String.format("name=%s,", bleName));
    if (model != null) sb.append(String.format("model=%s,", model));
    if (readerType != null) sb.append(String.format("readerType=%s,", readerType));
    if (fw != null) sb.append(String.format("fw=%s,", fw));
    if (hw != null) sb.append(String.format("hw=%s,", hw));
    if (sw != null) sb.append(String.format("sw=%s,", sw));
    if (healthAt != null) sb.append(String.format("healthAt=%s,", healthAt));
    sb.append(String.format("version=%s,", version));
    if (updateAvailable != null) sb.append(String.format("updateAvailable=%s,", updateAvailable));
    sb.append(String.format("posted=%s", posted));
    return sb.toString();

  }

}
