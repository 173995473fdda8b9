/*
 * Carries a building offered at signup, converts it to the data-layer SignupBuilding, and lets it
 * pass through a Parcel.
 */
package com.brilatix.entities.auth

import android.os.Parcel
import android.os.Parcelable
import com.brilatix.app.data.auth.entities.SignupBuilding
import java.io.Serializable

data class SignupBuildingEntity(
    val id: Long?,
    val uuid: String?,
    val name: String?,
    val imageUrl: String?
) : Serializable, Parcelable {

    fun toDataEntity() =
        SignupBuilding(
            id = id,
            uuid = uuid,
            name = name,
            imageUrl = imageUrl
        )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A marker int comes before the id so that a null id survives: id 7 writes 1 then 7, and
        // null writes only 0.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<SignupBuildingEntity> {

        /**
         * Reads the marker, reads the long only if the marker is nonzero, then reads the three
         * strings in the order they were written.
         */
        override fun createFromParcel(parcel: Parcel) = SignupBuildingEntity(
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readString(), parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<SignupBuildingEntity>(size)

    }

    companion object {

        /**
         * Android finds this static field by name to rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SignupBuildingEntity> = Creator()
    }

}
