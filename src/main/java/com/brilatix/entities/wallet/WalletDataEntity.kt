/*
 * Holds a user's wallet with its point balance and optional reward program, converts it to the
 * data-layer WalletData, and moves it between Android components as a Parcelable. Because a Parcel
 * carries no field names, writeToParcel and createFromParcel must handle the same fields in the
 * same order.
 */
package com.brilatix.entities.wallet

import android.os.Parcel
import android.os.Parcelable
import com.brilatix.app.data.wallet.entities.WalletData
import java.io.Serializable

data class WalletDataEntity(
    val uuid: String?,
    val pointBalance: Int?,
    val userId: Long?,
    val rewardProgramId: Long?,
    val currencyType: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?,
    val rewardProgram: RewardProgramEntity?,
) : Serializable, Parcelable {

    fun toDataEntity(): WalletData {
        return WalletData(
            uuid = uuid,
            pointBalance = pointBalance,
            userId = userId,
            rewardProgramId = rewardProgramId,
            currencyType = currencyType,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
            rewardProgram = rewardProgram?.toDataEntity(),
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeInt and writeLong cannot carry null, so each nullable number is written as a presence
     * flag followed by its value. Strings need no flag because writeString keeps null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)

        // For example, a balance of 250 writes 1 and then 250, while null writes only 0.
        if (pointBalance != null) {
            parcel.writeInt(1)
            parcel.writeInt(pointBalance)
        } else {
            parcel.writeInt(0)
        }

        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        } else {
            parcel.writeInt(0)
        }

        if (rewardProgramId != null) {
            parcel.writeInt(1)
            parcel.writeLong(rewardProgramId)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(currencyType)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(deletedAt)

        // The reward program is serialized in full, so RewardProgramEntity and its providers must
        // stay Serializable.
        parcel.writeSerializable(rewardProgram)
    }

    /**
     * Android finds this companion through the name CREATOR when it rebuilds the object.
     */
    companion object CREATOR : Parcelable.Creator<WalletDataEntity> {

        /**
         * A nonzero flag means a value follows. A zero flag skips the value read, matching the
         * single 0 written for null.
         */
        override fun createFromParcel(parcel: Parcel): WalletDataEntity {
            return WalletDataEntity(
                uuid = parcel.readString(),
                pointBalance = if (parcel.readInt() != 0) parcel.readInt() else null,
                userId = if (parcel.readInt() != 0) parcel.readLong() else null,
                rewardProgramId = if (parcel.readInt() != 0) parcel.readLong() else null,
                currencyType = parcel.readString(),
                createdAt = parcel.readString(),
                updatedAt = parcel.readString(),
                deletedAt = parcel.readString(),
                rewardProgram = parcel.readSerializable() as RewardProgramEntity?,
            )
        }

        override fun newArray(size: Int): Array<WalletDataEntity?> {
            return arrayOfNulls(size)
        }
    }
}
