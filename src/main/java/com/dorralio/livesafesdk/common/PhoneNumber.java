/*
 * Phone number value holding the number, its ISO country code and its dialling code. It is
 * serialized by Gson under the keys "phone" and "isoCountryCode", and passed between Android
 * components as a Parcelable.
 */
package com.dorralio.livesafesdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.utils.Validate;

public final class PhoneNumber implements Parcelable {

    @SerializedName("phone")
    private final String phoneNumber;

    @SerializedName("isoCountryCode")
    private final String isoCode;

    /**
     * Has no SerializedName, so Gson uses the field name. It is stored without "+".
     */
    private final String countryCode;

    public PhoneNumber(
        String isoCode,
        String countryCode,
        String number) {
        // All three parts are required, and Validate.notNull rejects a missing one by name.
        Validate.notNull(isoCode, "isoCode");
        Validate.notNull(countryCode, "countryCode");
        Validate.notNull(number, "number");
        // Strips every "+", so "+44" is stored as "44".
        this.countryCode = countryCode.replace("+", "");
        this.phoneNumber = number;
        this.isoCode = isoCode;
    }

    /**
     * Reads the values in the order writeToParcel writes them: number, ISO code, dialling code. It
     * skips validation and the "+" stripping.
     */
    protected PhoneNumber(Parcel in) {
        phoneNumber = in.readString();
        isoCode = in.readString();
        countryCode = in.readString();
    }

    public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel in) {
            return new PhoneNumber(in);
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };

    public String getNumber() {
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeString(isoCode);
        dest.writeString(countryCode);
    }
}
