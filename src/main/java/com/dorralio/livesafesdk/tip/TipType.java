/*
 * A tip category as received from the server and passed between Android components. The Gson
 * annotations map the server's eventTypeId, displayName, imageName and mapImageName fields onto
 * value, name, icon and mapIcon. Parcelable support writes the fields to a Parcel and reads them
 * back in the same order, storing both booleans as ints, so the Parcel constructor and
 * writeToParcel must always change together. After construction, only the anonymity flag, hint
 * text and chat text can be changed through setters.
 */
package com.dorralio.livesafesdk.tip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class TipType implements Parcelable {
    @SerializedName("eventTypeId")
    private int value;
    @SerializedName("displayName")
    private String name;
    @SerializedName("imageName")
    private String icon;
    @SerializedName("mapImageName")
    private String mapIcon;
    private String hintText;
    private String chatText;
    private boolean isAnonymousDisabled;
    /**
     * The eight-argument constructor always overwrites this, and the six-argument one passes true.
     */
    private boolean visible = true;

    public static final transient int EVENT_TYPE_SAFE_WALK = 1002;
    public static final transient int EVENT_TYPE_BROADCAST_CHECK_IN = 1004;
    public static final transient int EVENT_TYPE_BROADCAST_CHECK_IN_DRILL = 1005;

    public static final transient int EVENT_TYPE_911_CALL = 13;
    public static final transient int EVENT_TYPE_CALL_POLICE = 14;
    public static final transient int EVENT_TYPE_CALL_SECURITY = 14;
    public static final transient int EVENT_TYPE_MESSAGE_POLICE = 19;
    public static final transient int EVENT_TYPE_BROADCAST_MESSAGE = 20;

    public TipType(int value, String name, String icon, String mapIcon, String hintText, String chatText, boolean isAnonymousDisabled, boolean visible) {
        this.value = value;
        this.name = name;
        this.icon = icon;
        this.mapIcon = mapIcon;
        this.hintText = hintText;
        this.chatText = chatText;
        this.isAnonymousDisabled = isAnonymousDisabled;
        this.visible = visible;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: the int value, five strings,
     * then two ints for the booleans. Only a stored 1 becomes true; any other int decodes as
     * false.
     */
    protected TipType(Parcel in) {
        this.value = in.readInt();
        this.name = in.readString();
        this.icon = in.readString();
        this.mapIcon = in.readString();
        this.hintText = in.readString();
        this.chatText = in.readString();
        this.isAnonymousDisabled = in.readInt() == 1;
        this.visible = in.readInt() == 1;
    }

    /**
     * Defaults to anonymity allowed (isAnonymousDisabled false) and visible true.
     */
    public TipType(int value, String name, String icon, String mapIcon, String hintText, String chatText) {
        this(value, name, icon, mapIcon, hintText, chatText, false, true);
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getMapIcon() {
        return mapIcon;
    }

    public String getHintText() {
        return hintText;
    }

    public String getChatText() {
        return chatText;
    }

    public boolean isAnonymousDisabled() {
        return isAnonymousDisabled;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * One of three setters on this type; value, name and the icons stay fixed after construction.
     */
    public void setAnonymousDisabled (boolean isAnonymousDisabled) {
        this.isAnonymousDisabled = isAnonymousDisabled;
    }

    @Override
    public int describeContents(){
    	return 0;
    }

    /** save object in parcel */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the Parcel constructor; booleans go out as 1 or 0 so that
        // constructor's "== 1" test restores them.
        out.writeInt(this.value);
        out.writeString(this.name);
        out.writeString(this.icon);
        out.writeString(this.mapIcon);
        out.writeString(this.hintText);
        out.writeString(this.chatText);
        out.writeInt(this.isAnonymousDisabled ? 1 : 0);
        out.writeInt(this.visible ? 1 : 0);
    }

    /**
     * Android uses this to rebuild TipType instances from a Parcel, delegating single instances to
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<TipType> CREATOR
            = new Parcelable.Creator<TipType>() {
        public TipType createFromParcel(Parcel in) {
            return new TipType(in);
        }

        public TipType[] newArray(int size) {
            return new TipType[size];
        }
    };

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }
}
