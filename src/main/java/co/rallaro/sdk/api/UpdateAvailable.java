package co.rallaro.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Pending update info; only built from a Parcel here.
 */
public class UpdateAvailable implements Parcelable {

  // Url to fetch any available update files.
  public String url;

  // Attached software update version
  public String sw;

  // Attached firmware update version
  public String fw;

  // Associated commands for this update
  public List<Command> commands;

  /**
   * Read order must match writeToParcel: sw, fw, url, then commands.
   */
  private UpdateAvailable(Parcel parcel) {
    this.sw = parcel.readString();
    this.fw = parcel.readString();
    this.url = parcel.readString();
    this.commands = parcel.createTypedArrayList(Command.CREATOR);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.sw);
    parcel.writeString(this.fw);
    parcel.writeString(this.url);
    // A null list is written as absent and read back as null.
    parcel.writeTypedList(this.commands);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<UpdateAvailable> CREATOR = new Parcelable.Creator<UpdateAvailable>() {

    public UpdateAvailable createFromParcel(Parcel src) {
      return new UpdateAvailable(src);
    }

    public UpdateAvailable[] newArray(int size) {
      return new UpdateAvailable[size];
    }
  };

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    if (sw != null) sb.append(String.format("sw=%s,", sw));
    if (fw != null) sb.append(String.format("fw=%s,", fw));
    if (url != null) sb.append(String.format("url=%s,", url));
    if (commands != null) sb.append(String.format("commands=%s,", commands));
    return sb.toString();
  }

  public enum UpdateType {
    NONE, SW, FW
  }

  /**
   * Helpers
   */
  public UpdateType getUpdateType() {
    if (sw != null) return UpdateType.SW;
    if (fw != null) return UpdateType.FW;
    return UpdateType.NONE;
  }

  /**
   * Looks up the `update-sw` command among this update's commands.
   *
   * @return command If a `update-sw` command exists, return the Command, otherwise null.
   */
  public Command getUpdateSwCommand() {
    if (commands == null) return null;

    for (Command command : commands) {
      // Ids are matched exactly and case-sensitively; commands with a null id are skipped.
      if ((command.id != null) && command.id.equals("update-sw")) {
        return command;
      }
    }
    return null;
  }

  /**
   * Looks up the `update-fw` command among this update's commands.
   *
   * @return command If a `update-fw` command exists, return the Command, otherwise null.
   */
  public Command getUpdateFwCommand() {
    if (commands == null) return null;

    for (Command command : commands) {
      if ((command.id != null) && command.id.equals("update-fw")) {
        return command;
      }
    }
    return null;
  }
}
