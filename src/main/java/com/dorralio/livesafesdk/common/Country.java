/*
 * Immutable country value: display name, dialling code and ISO code, passed between Android
 * components as a Parcelable, with US as a ready-made constant.
 */
package com.dorralio.livesafesdk.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * iso country code
 * name of country
 * phone code
 */
public final class Country implements Parcelable {
    /**
     * Built-in default: name "United States", dialling code "1", ISO code "US".
     */
    public static final Country US = new Country("United States", "1", "US");

    private String countryname;
    private String phonecode;
    private String countrycode;
    private String emergencynumber;

    public Country(String countryname, String phonecode, String countrycode) {
        this.countryname = countryname;
        this.phonecode = phonecode;
        this.countrycode = countrycode;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: name, dialling code, ISO code.
     * Changing the order in either method alone swaps fields after unparcelling.
     */
    protected Country(Parcel in) {
        countryname = in.readString();
        phonecode = in.readString();
        countrycode = in.readString();
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryname);
        dest.writeString(phonecode);
        dest.writeString(countrycode);
    }

    public String getName() {
        return countryname;
    }

    public String getPhoneCode() {
        return phonecode;
    }

    public String getIsoCode() {
        return countrycode;
    }

    /**
     * emergencynumber has no setter, and the constructors and parcel code never fill it.
     */
    public String getEmergencyNumber() {
        return emergencynumber;
    }
}
