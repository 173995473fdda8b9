/*
 * Holds one addon option, converts it into the data-layer Addon, and lets it pass between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must stay in lockstep. Each
 * nullable field is written in declaration order as an int flag (1 present, 0 absent) followed by
 * its value, and the constructor reads the fields back in that exact order. displayInfo is the one
 * field written through Java serialization with no flag. Reordering or adding a field on only one
 * side shifts every later read.
 */
package com.brilatix.orderahead.entities.menuitem

import android.os.Parcel
import android.os.Parcelable
import com.brilatix.orderahead.data.entities.MenuStatus
import com.brilatix.orderahead.data.entities.menuitem.Addon
import java.io.Serializable

data class AddonEntity(
    val id: Long?,
    val parentIds: List<Long>?,
    val displayOrder: Int?,
    val displayInfo: DisplayInfoEntity?,
    val status: MenuStatus?,
    val price: Int?,
    var quantity: Int?
) : Serializable, Parcelable {

    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) {
            // parentIds is encoded as flag, size, then that many longs; for example, [4, 9]
            // becomes 1, 2, 4, 9.
            val parentIdsSize = parcel.readInt()
            ArrayList<Long>(parentIdsSize).apply {
                for (index in 0 until parentIdsSize) {
                    add(parcel.readLong())
                }
            }
        } else {
            null
        },
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readSerializable() as DisplayInfoEntity?,
        if (parcel.readInt() != 0) MenuStatus.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    /**
     * Maps field by field; displayInfo goes through its own toDataEntity, and a null displayInfo
     * stays null.
     */
    fun toDataEntity() = Addon(
        id = id,
        parentIds = parentIds,
        displayOrder = displayOrder,
        displayInfo = displayInfo?.toDataEntity(),
        status = status,
        price = price,
        quantity = quantity
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id != null) {
            dest.writeInt(1); dest.writeLong(id)
        } else {
            dest.writeInt(0)
        }
        if (parentIds != null) {
            dest.writeInt(1); dest.writeInt(parentIds.size); parentIds.forEach { i -> dest.writeLong(i) }
        } else {
            dest.writeInt(0)
        }
        if (displayOrder != null) {
            dest.writeInt(1); dest.writeInt(displayOrder)
        } else {
            dest.writeInt(0)
        }
        // writeSerializable accepts null itself, so no presence flag is written here and
        // readSerializable hands null back.
        dest.writeSerializable(displayInfo)
        if (status != null) {
            dest.writeInt(1); dest.writeString(status.name)
        } else {
            dest.writeInt(0)
        }
        if (price != null) {
            dest.writeInt(1); dest.writeInt(price)
        } else {
            dest.writeInt(0)
        }
        if (quantity != null) {
            // quantity is a var, so the null check does not smart-cast it and the value is
            // unwrapped with !!.
            dest.writeInt(1); dest.writeInt(quantity!!)
        } else {
            dest.writeInt(0)
        }
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<AddonEntity> {
        override fun createFromParcel(parcel: Parcel): AddonEntity {
            return AddonEntity(parcel)
        }

        override fun newArray(size: Int): Array<AddonEntity?> {
            return arrayOfNulls(size)
        }
    }
}
