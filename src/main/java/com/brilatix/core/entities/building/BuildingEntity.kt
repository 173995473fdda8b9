/*
 * Holds one building's address, location, shuttle, social and configuration data as nullable
 * values, and lets it travel between Android components either through Java serialization or as a
 * Parcel. `writeToParcel` flattens the fields into the parcel in constructor order. The nested
 * `Creator`, reached through `CREATOR`, rebuilds an instance by reading the values back in that
 * same order and passing them to the constructor by position. The two methods share no state; they
 * only agree on a byte layout. Any field added, removed or reordered must be changed in both
 * places and in the constructor together.
 */
package com.brilatix.core.entities.building

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Every property defaults to null, so a caller can build an instance with only the fields it
 * knows. Equality and `copy` come from the data class and cover all of these properties.
 */
data class BuildingEntity(
        val address: String? = null,
        val address1: String? = null,
        val address2: String? = null,
        val city: String? = null,
        val state: String? = null,
        val zipCode: String? = null,
        val streetNumber: String? = null,
        val route: String? = null,
        val locality: String? = null,
        val administrativeArea1: String? = null,
        val administrativeArea2: String? = null,
        val postalCode: String? = null,
        val country: String? = null,
        val countryCode: String? = null,
        val formattedAddress: String? = null,
        val placeId: String? = null,
        val locale: String? = null,
        val latitude: String? = null,
        val longitude: String? = null,
        val id: Long? = null,
        val uuid: String? = null,
        val slug: String? = null,
        val name: String? = null,
        val description: String? = null,
        val url: String? = null,
        val imageUrl: String? = null,
        val heroImageUrl: String? = null,
        val squareFoot: Int? = null,
        val regionId: Long? = null,
        val timezone: String? = null,
        val acsManagerEmail: String? = null,
        val accessEnabledAt: String? = null,
        val visitorAccessEnabledAt: String? = null,
        val shuttledAt: String? = null,
        val shuttleStopsUrl: String? = null,
        val shuttlePositionUrl: String? = null,
        val shuttleScheduleUrl: String? = null,
        val shuttleAnnouncementsUrl: String? = null,
        val shuttleJson: List<ShuttleJsonEntity>? = null,
        val activeAt: String? = null,
        val allowsGuestSignUp: Boolean? = null,
        val directions: String? = null,
        val facebook: String? = null,
        val instagram: String? = null,
        val twitter: String? = null,
        val pinterest: String? = null,
        val hidAccountId: Long? = null,
        val conciergeUuid: String? = null,
        val currencyType: String? = null,
        val buildingPopulation: Int? = null,
        val test: Boolean? = null,
        val whitelabelId: Long? = null,
        val themeId: Long? = null,
        val portfolioId: Long? = null,
        val secondaryContent: SecondaryContentEntity? = null
) : Serializable, Parcelable {

    // Zero means no entry in the parcel carries a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Strings go in with `writeString`, which also records null. Each nullable number or Boolean
    // is preceded by a presence int: 1 followed by the value, or a lone 0 for null. This is why a
    // null `id` takes one int slot but a present one takes an int plus a long.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(address1)
        parcel.writeString(address2)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(zipCode)
        parcel.writeString(streetNumber)
        parcel.writeString(route)
        parcel.writeString(locality)
        parcel.writeString(administrativeArea1)
        parcel.writeString(administrativeArea2)
        parcel.writeString(postalCode)
        parcel.writeString(country)
        parcel.writeString(countryCode)
        parcel.writeString(formattedAddress)
        parcel.writeString(placeId)
        parcel.writeString(locale)
        parcel.writeString(latitude)
        parcel.writeString(longitude)

        // For example, `id` = 42 writes 1 then 42L, and `createFromParcel` reads the 1, then the
        // long. A null `id` writes only 0, so the reader skips straight to `uuid`.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else parcel.writeInt(0)

        parcel.writeString(uuid)
        parcel.writeString(slug)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(url)
        parcel.writeString(imageUrl)
        parcel.writeString(heroImageUrl)

        if (squareFoot != null) {
            parcel.writeInt(1)
            parcel.writeInt(squareFoot)
        } else parcel.writeInt(0)

        if (regionId != null) {
            parcel.writeInt(1)
            parcel.writeLong(regionId)
        } else parcel.writeInt(0)

        parcel.writeString(timezone)
        parcel.writeString(acsManagerEmail)
        parcel.writeString(accessEnabledAt)
        parcel.writeString(visitorAccessEnabledAt)
        parcel.writeString(shuttledAt)
        parcel.writeString(shuttleStopsUrl)
        parcel.writeString(shuttlePositionUrl)
        parcel.writeString(shuttleScheduleUrl)
        parcel.writeString(shuttleAnnouncementsUrl)

        // The layout here is a presence flag, then the element count, then each element. An empty
        // list writes 1 then 0 and reads back as an empty list, not as null.
        if (shuttleJson != null) {
            parcel.writeInt(1)
            parcel.writeInt(shuttleJson.count())
            // Each element is written with Java serialization, so `ShuttleJsonEntity` must be
            // `Serializable` for this call to accept it.
            for (shuttle in shuttleJson)
                parcel.writeSerializable(shuttle)
        } else parcel.writeInt(0)

        parcel.writeString(activeAt)

        // A Boolean is stored as two ints. False writes 1 then 0, true writes 1 then 1, and null
        // writes a single 0. The reader turns the second int back into true when it is non-zero.
        if (allowsGuestSignUp != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (allowsGuestSignUp) 1 else 0)
        } else parcel.writeInt(0)

        parcel.writeString(directions)
        parcel.writeString(facebook)
        parcel.writeString(instagram)
        parcel.writeString(twitter)
        parcel.writeString(pinterest)

        if (hidAccountId != null) {
            parcel.writeInt(1)
            parcel.writeLong(hidAccountId)
        } else parcel.writeInt(0)

        parcel.writeString(conciergeUuid)
        parcel.writeString(currencyType)

        if (buildingPopulation != null) {
            parcel.writeInt(1)
            parcel.writeInt(buildingPopulation)
        } else parcel.writeInt(0)

        if (test != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (test) 1 else 0)
        } else parcel.writeInt(0)

        if (whitelabelId != null) {
            parcel.writeInt(1)
            parcel.writeLong(whitelabelId)
        } else parcel.writeInt(0)

        if (themeId != null) {
            parcel.writeInt(1)
            parcel.writeLong(themeId)
        } else parcel.writeInt(0)

        if (portfolioId != null) {
            parcel.writeInt(1)
            parcel.writeLong(portfolioId)
        } else parcel.writeInt(0)

        // `writeSerializable` stores null on its own, so this field needs no separate presence
        // flag.
        parcel.writeSerializable(secondaryContent)
    }

    // Reads one `BuildingEntity` per call. The arguments are evaluated left to right, so each read
    // lines up with the matching write in `writeToParcel`.
    class Creator : Parcelable.Creator<BuildingEntity> {

        /**
         * Every argument is positional. Swapping two reads of the same type would silently give
         * values to the wrong properties. Mismatching an int with a long would shift every field
         * read after it.
         */
        override fun createFromParcel(source: Parcel): BuildingEntity {
            return BuildingEntity(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) source.readLong() else null,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() else null,
                    if (source.readInt() != 0) source.readLong() else null,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) {
                        // This count is the number written right after the presence flag. It sets
                        // the list's initial capacity and also the number of elements to read.
                        var shuttleSize = source.readInt()
                        val shuttle = ArrayList<ShuttleJsonEntity>(shuttleSize)
                        var inc = 0
                        // The loop counts `shuttleSize` down to zero while `inc` counts up. With a
                        // count of 3, elements go to indices 0, 1 and 2, in the order they were
                        // written.
                        while (shuttleSize != 0) {
                            // The cast assumes that every serialized element read here is a
                            // `ShuttleJsonEntity`, as `writeToParcel` wrote it.
                            shuttle.add(inc, source.readSerializable() as ShuttleJsonEntity)
                            shuttleSize--
                            inc++
                        }
                        shuttle
                    } else null,
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() != 0 else null,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) source.readLong() else null,
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() else null,
                    if (source.readInt() != 0) source.readInt() != 0 else null,
                    if (source.readInt() != 0) source.readLong() else null,
                    if (source.readInt() != 0) source.readLong() else null,
                    if (source.readInt() != 0) source.readLong() else null,
                    source.readSerializable() as SecondaryContentEntity?
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<BuildingEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BuildingEntity> = Creator()
    }

}
