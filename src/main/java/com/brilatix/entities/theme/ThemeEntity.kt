/*
 * Holds one theme's display settings (colours, image URLs, titles, layout flags, timestamps and
 * fonts) so it can cross Android component boundaries as a Parcelable or be stored as a
 * Serializable. toDataEntity converts it into the data-layer Theme. Parcelling depends on the
 * private Parcel constructor reading fields in exactly the order writeToParcel writes them.
 * Nullable flags take one or two ints each, and the font holder is written as a Serializable.
 */
package com.brilatix.entities.theme

import android.os.Parcel
import android.os.Parcelable
import com.brilatix.app.data.theme.entities.Theme
import java.io.Serializable

/**
 * Every field except id is nullable, so a partly filled theme can still be parcelled and
 * converted.
 */
data class ThemeEntity(
        val id: Long,
        val name: String?,
        val description: String?,
        val headerImageUrl: String?,
        val headerImageUrlWhite: String?,
        val portfolioLogoUrl: String?,
        val buildingLogoUrl: String?,
        val loadingImageUrl: String?,
        val primaryColor: String?,
        val secondaryColor: String?,
        val accentColor: String?,
        val gradient1: String?,
        val gradient2: String?,
        val displayBuildingImage: Boolean?,
        val displayLogoForTitle: Boolean?,
        val displayPortfolioLogo: Boolean?,
        val iconColor: String?,
        val utilityButtonsLocation: String?,
        val templateName: String?,
        val homeHeaderImageUrl: String?,
        val headerTitle: String?,
        val headerTitlePosition: String?,
        val appIconAndroid: String?,
        val appIconIos: String?,
        val createdAt: String?,
        val updatedAt: String?,
        val deletedAt: String?,
        val buildingUuid: String?,
        val fontHolder: FontsHolderEntity?
) : Serializable, Parcelable{
    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel has no field names. Each
     * nullable Boolean reads a presence int first and reads the value int only when that is
     * non-zero. Adding, removing or reordering a field here without the same change in
     * writeToParcel shifts every later read.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as FontsHolderEntity?) {
    }

    /**
     * Passes values to Theme by position, so the argument order must match Theme's constructor.
     * The font holder is converted through its own toDataEntity, and a null holder stays null.
     */
    fun toDataEntity() = Theme(
            id,
            name,
            description,
            headerImageUrl,
            headerImageUrlWhite,
            portfolioLogoUrl,
            buildingLogoUrl,
            loadingImageUrl,
            primaryColor,
            secondaryColor,
            accentColor,
            gradient1,
            gradient2,
            displayBuildingImage,
            displayLogoForTitle,
            displayPortfolioLogo,
            iconColor,
            utilityButtonsLocation,
            templateName,
            homeHeaderImageUrl,
            headerTitle,
            headerTitlePosition,
            appIconAndroid,
            appIconIos,
            createdAt,
            updatedAt,
            deletedAt,
            buildingUuid,
            fontHolder?.toDataEntity())

    /**
     * The write order here defines the Parcel layout that the private constructor consumes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(headerImageUrl)
        parcel.writeString(headerImageUrlWhite)
        parcel.writeString(portfolioLogoUrl)
        parcel.writeString(buildingLogoUrl)
        parcel.writeString(loadingImageUrl)
        parcel.writeString(primaryColor)
        parcel.writeString(secondaryColor)
        parcel.writeString(accentColor)
        parcel.writeString(gradient1)
        parcel.writeString(gradient2)
        // A null flag writes a single 0. A set flag writes 1 and then its value. For example, true
        // gives 1,1, false gives 1,0 and null gives 0, which is how the reader tells null apart
        // from false.
        displayBuildingImage?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0); } ?: parcel.writeInt(0)
        displayLogoForTitle?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0); } ?: parcel.writeInt(0)
        displayPortfolioLogo?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0); } ?: parcel.writeInt(0)
        parcel.writeString(iconColor)
        parcel.writeString(utilityButtonsLocation)
        parcel.writeString(templateName)
        parcel.writeString(homeHeaderImageUrl)
        parcel.writeString(headerTitle)
        parcel.writeString(headerTitlePosition)
        parcel.writeString(appIconAndroid)
        parcel.writeString(appIconIos)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(deletedAt)
        parcel.writeString(buildingUuid)
        // The constructor casts the result of readSerializable back to FontsHolderEntity?, so a
        // null holder round-trips as null.
        parcel.writeSerializable(fontHolder)
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ThemeEntity> {
            // Delegates to the private Parcel constructor, so the read order is defined in one
            // place.
            override fun createFromParcel(parcel: Parcel): ThemeEntity {
                return ThemeEntity(parcel)
            }

            // Returns an array of nulls for the framework to fill in when it unparcels arrays.
            override fun newArray(size: Int): Array<ThemeEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
