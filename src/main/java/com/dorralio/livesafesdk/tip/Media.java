/*
 * Describes one media attachment of a tip: its file path, type, upload status, tip and media ids,
 * and local row id. It travels through Gson, where the path is written as "fileName", and through
 * Android Parcels, where the Parcel constructor reads fields in the exact order writeToParcel
 * writes them. MediaType maps between enum values and the integer codes stored in parcels.
 */
package com.dorralio.livesafesdk.tip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.common.UploadStatus;

public final class Media implements Parcelable {

  /**
   * New media starts as QUEUED unless the full constructor supplies another status.
   */
  private UploadStatus status = UploadStatus.QUEUED;
  private MediaType mediaType;
  private String contentType;
  @SerializedName("fileName")
  private String filePath;
  private long rowId;
  @SerializedName("mediaId")
  private int mediaId;
  private int tipId;

  private boolean isOnDevice = false;

  public Media() {
  }

  public Media(int mediaId, int tipId, String filePath, MediaType mediaType, UploadStatus status) {
    this.mediaId = mediaId;
    this.tipId = tipId;
    this.filePath = filePath;
    this.status = status;
    this.mediaType = mediaType;
  }

  public Media(MediaType mediaType, String filePath) {
    this.mediaType = mediaType;
    this.filePath = filePath;
  }

  public Media(String filePath) {
    this.filePath = filePath;
  }

  /**
   * Reads mediaId, tipId, status, mediaType, filePath and rowId in that order. Changing the order
   * on one side without the other shifts every later field. contentType and isOnDevice are not
   * read, so they come back as null and false.
   */
  public Media(Parcel in) {
    this.mediaId = in.readInt();
    this.tipId = in.readInt();
    this.status = UploadStatus.from(in.readInt());
    this.mediaType = MediaType.from(in.readInt());
    this.filePath = in.readString();
    this.rowId = in.readLong();
  }

  public boolean isOnDevice() {
    return isOnDevice;
  }

  public void setOnDevice(boolean onDevice) {
    isOnDevice = onDevice;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mediaId);
    dest.writeInt(tipId);
    // status and mediaType must be non-null here, since their integer codes are written.
    dest.writeInt(status.getValue());
    dest.writeInt(mediaType.getValue());
    dest.writeString(filePath);
    dest.writeLong(rowId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Media> CREATOR = new Creator<Media>() {
    @Override
    public Media createFromParcel(Parcel in) {
      return new Media(in);
    }

    @Override
    public Media[] newArray(int size) {
      return new Media[size];
    }
  };

  public int getTipId() {
    return tipId;
  }

  public String getFilePath() {
    return filePath;
  }

  /**
   * Takes the text after the last '/': "/sdcard/tips/a.jpg" gives "a.jpg". A path with no '/'
   * comes back whole, because lastIndexOf returns -1 and the substring starts at 0.
   */
  public String getFileName() {
    return filePath.substring(filePath.lastIndexOf("/") + 1);
  }

  public int getMediaId() {
    return mediaId;
  }

  public UploadStatus getStatus() {
    return status;
  }

  public String getMediaTypeDesc() {
    switch (mediaType) {
      case AUDIO:
        return "Audio";
      case VIDEO:
        return "Video";
      case PHOTO:
        return "Photo";
      default:
        return "Unknown";
    }
  }

  public MediaType getMediaType() {
    return mediaType;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  /**
   * Expects contentType to be set. "audio" is checked first; "video/mp4" gives VIDEO, while
   * "image/jpeg" or any type without "audio" or "video" falls through to PHOTO.
   */
  public void updateMediaType() {
    if (contentType.contains("audio")) {
      mediaType = MediaType.AUDIO;
    } else if (contentType.contains("video")) {
      mediaType = MediaType.VIDEO;
    } else {
      mediaType = MediaType.PHOTO;
    }
  }

  public void setRowId(long rowId) {
    this.rowId = rowId;
  }

  public long getRowId() {
    return rowId;
  }

  public void setTipId(int id) {
    this.tipId = id;
  }

  public String getContentType() {
    return contentType;
  }

  public enum MediaType {
    AUDIO(1), PHOTO(2), VIDEO(3);

    private int value;

    MediaType(int value) {
      this.value = value;
    }

    /**
     * Unknown codes fall to the default branch and become PHOTO, so from(7) returns PHOTO.
     */
    public static MediaType from(int code) {
      switch (code) {
        case 1:
          return AUDIO;
        case 2:
        default:
          return PHOTO;
        case 3:
          return VIDEO;
      }
    }

    public int getValue() {
      return value;
    }
  }
}
