/*
 * Holds the fields of a trait, converts them one for one into the data-layer Trait, and can be
 * written to and rebuilt from an Android Parcel. writeToParcel and createFromParcel must handle
 * the same fields in the same order, because a Parcel holds only the bare sequence of values.
 * Nullable Boolean and Int fields are written with a leading presence flag so that null survives
 * the round trip.
 */
package com.brilatix.entities.trait

import android.os.Parcel
import android.os.Parcelable

import com.brilatix.app.data.traits.entities.Trait

import java.io.Serializable

data class TraitEntity(
    val uuid: String,
    val type: String?,
    val name: String?,
    val url: String?,
    val icon: String?,
    val text: String?,
    val _type: String?,
    val modal: Boolean?,
    val order: Int?,
    val route: String?,
    val vertical: String?,
    val maxVersion: String?,
    val minVersion: String?,
    val utilityName: String?,
    val appInstanceUuid: String?,
    val companyNames: List<String>?
) : Serializable,
    Parcelable {

    /**
     * Arguments are passed by position, so their order must match the Trait constructor's
     * parameters.
     */
    fun toDataEntity(): Trait {
        return Trait(
            uuid, type, name, url, icon, text, _type,
            modal, order, route, vertical, maxVersion, minVersion,
            utilityName, appInstanceUuid, companyNames
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(type)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(icon)
        parcel.writeString(text)
        parcel.writeString(_type)
        // Writes presence flag 1 and then the value as 1 or 0, while a null modal writes only a 0
        // flag; for example, modal=false writes 1,0.
        if (modal != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (modal) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // Uses the same flag scheme as modal: order=7 writes 1,7 and a null order writes 0.
        if (order != null) {
            parcel.writeInt(1)
            parcel.writeInt(order)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(route)
        parcel.writeString(vertical)
        parcel.writeString(maxVersion)
        parcel.writeString(minVersion)
        parcel.writeString(utilityName)
        parcel.writeString(appInstanceUuid)
        parcel.writeStringList(companyNames)
    }

    companion object CREATOR : Parcelable.Creator<TraitEntity> {
        override fun createFromParcel(parcel: Parcel): TraitEntity {
            // Reads mirror writeToParcel; uuid is asserted non-null, so a parcel whose first
            // string is null throws.
            return TraitEntity(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<TraitEntity?> {
            return arrayOfNulls(size)
        }
    }
}
