/*
 * Immutable name value that can cross Android Parcels and render itself as display text or
 * initials. In its Parcel form, one int bitmask records which fields are present, followed by only
 * the present strings in a fixed order, and the private constructor reads them back in that same
 * order. The display methods prefer the formatted string when it has a printable character and
 * otherwise combine the given and family names. Equality compares all three fields, treating nulls
 * as equal only to nulls.
 */
package co.rallaro.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Stores a name, either as separate components or as a single formatted string.
 * Null attributes represent missing data.
 * For example, if only the first and last name are known, givenName and familyName are filled and formatted is null.
 * If only a formatted name is available, only the 'formatted' attribute is filled.
 */
public class Name implements Parcelable {
    public final String givenName;
    public final String familyName;
    public final String formatted;

    public Name(String formatted) {
        this(null, null, formatted);
    }

    public Name(String givenName, String familyName) {
        this(givenName, familyName, null);
    }

    public Name(String givenName, String familyName, String formatted) {
        this.givenName = givenName;
        this.familyName = familyName;
        this.formatted = formatted;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Bit 1 marks formatted, bit 2 givenName and bit 4 familyName. For example, a name with
        // only given and family parts writes 6, then two strings. The write order must match the
        // reads in the private constructor.
        parcel.writeInt( (formatted == null ? 0 : 1) | (givenName == null ? 0 : 2) | (familyName == null ? 0 : 4) );
        if (formatted != null) {
            parcel.writeString(formatted);
        }
        if (givenName != null) {
            parcel.writeString(givenName);
        }
        if (familyName != null) {
            parcel.writeString(familyName);
        }
    }

    /**
     * Android uses this CREATOR to rebuild Name instances and arrays from a Parcel.
     */
    public static final Creator<Name> CREATOR = new Creator<Name>() {
        @Override
        public Name createFromParcel(Parcel parcel) {
            return new Name(parcel);
        }

        @Override
        public Name[] newArray(int i) {
            return new Name[i];
        }
    };

    /**
     * Reads the mask, then strings in the order formatted, given, family. Changing the order on
     * only one side would put strings into the wrong fields.
     */
    private Name(Parcel parcel) {
        int set = parcel.readInt();
        formatted = 0 != (set & 1) ? parcel.readString() : null;
        givenName = 0 != (set & 2) ? parcel.readString() : null;
        familyName = 0 != (set & 4) ? parcel.readString() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns up to two characters. For example, formatted "Ada Lovelace" gives "Ad", while given
     * "Ada" and family "Lovelace" with no usable formatted text give "AL". It returns an empty
     * string when nothing has a printable character.
     */
    public String toInitialString() {
        if (!TextUtils.isEmpty(formatted) && TextUtils.isGraphic(formatted)) {
            String trimmed = formatted.trim();
            return trimmed.substring(0, Math.min(2, trimmed.length()));
        } else {
            StringBuilder builder = new StringBuilder();
            // isGraphic requires a printable character, which trim never removes, so the trimmed
            // string is non-empty and substring(0, 1) cannot fail.
            if (!TextUtils.isEmpty(givenName) && TextUtils.isGraphic(givenName)) {
                builder.append(givenName.trim().substring(0, 1));
            }
            if (!TextUtils.isEmpty(familyName) && TextUtils.isGraphic(familyName)) {
                builder.append(familyName.trim().substring(0, 1));
            }
            return builder.toString().trim();
        }
    }

    @Override
    public String toString() {
        // A formatted string that is empty or has no printable character falls through to the
        // components.
        if (!TextUtils.isEmpty(formatted) && TextUtils.isGraphic(formatted)) {
            return formatted.trim();
        } else {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(givenName) && TextUtils.isGraphic(givenName)) {
                builder.append(givenName.trim());
            }
            if (!TextUtils.isEmpty(familyName) && TextUtils.isGraphic(familyName)) {
                builder.append(" ").append(familyName.trim());
            }
            // The final trim removes the leading space left when only the family name is usable,
            // so a lone "Lovelace" is returned without the space.
            return builder.toString().trim();
        }
    }

    @Override
    public boolean equals(Object o) {
        // Each field is compared null-safely, so two names are equal only if all three fields
        // match, including which ones are null.
        return o instanceof Name
                && (givenName == null ? ((Name) o).givenName == null : givenName.equals(((Name) o).givenName))
                && (familyName == null ? ((Name) o).familyName == null : familyName.equals(((Name) o).familyName))
                && (formatted == null ? ((Name) o).formatted == null : formatted.equals(((Name) o).formatted));
    }
}
