/*
 * A named category with a nullable list of contents that converts to the data-layer CategoryData
 * and can be passed between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must stay in step: uuid, then name, then a presence flag, then the item
 * count, then each item as a Serializable.
 */
package com.brilatix.entities.homecontent

import android.os.Parcel
import android.os.Parcelable
import com.brilatix.app.data.homecontent.entities.CategoryData
import java.io.Serializable

data class CategoryDataEntity(
    val uuid: String?,
    val name: String?,
    val contents: List<CategoryInfoEntity>?
) : Serializable, Parcelable {

    fun toDataEntity(): CategoryData {
        return CategoryData(uuid, name, contents?.map { it.toDataEntity() })
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryDataEntity> = Creator()
    }

    class Creator : Parcelable.Creator<CategoryDataEntity> {
        final override fun createFromParcel(parcel: Parcel): CategoryDataEntity {

            return CategoryDataEntity(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // An empty list is written as flag 1 then count 0, so it reads back as an
                    // empty list rather than null; a list of two items is written as 1, 2, item,
                    // item.
                    val count = parcel.readInt()
                    ArrayList<CategoryInfoEntity>(count).apply {
                        repeat(count) {
                            // Each item was written with writeSerializable, so it is read the same
                            // way and cast back; the cast throws if the stream holds some other
                            // type.
                            add(parcel.readSerializable() as CategoryInfoEntity)
                        }
                    }
                } else {
                    null

                }
            )
        }

        final override fun newArray(size: Int): Array<CategoryDataEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(name)

        // A leading 1 marks a present list, followed by its size and items; 0 marks null.
        if (contents != null) {
            parcel.writeInt(1)
            parcel.writeInt(contents.size)

            contents.forEach {
                parcel.writeSerializable(it)
            }
        } else {
            parcel.writeInt(0)
        }
    }
}
