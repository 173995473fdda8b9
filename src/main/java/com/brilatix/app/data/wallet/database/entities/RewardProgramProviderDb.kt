/*
 * Holds one reward program provider as a Room row and copies its seven fields unchanged into the
 * data-layer or the domain provider type.
 */
package com.brilatix.app.data.wallet.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brilatix.app.data.wallet.entities.RewardProgramProvider
import com.brilatix.entities.wallet.RewardProgramProviderEntity

@Entity
data class RewardProgramProviderDb(
    @PrimaryKey(autoGenerate = true) var id: Long?,
    var rewardProgramId: Long?,
    var providerProgramId: String?,
    var providerName: String?,
    var createdAt: String? = "",
    var updatedAt: String? = "",
    var deletedAt: String? = ""
) {
    fun toDataEntity(): RewardProgramProvider {
        return RewardProgramProvider(
            id,
            rewardProgramId,
            providerProgramId,
            providerName,
            createdAt,
            updatedAt,
            deletedAt
        )
    }

    fun toDomainEntity(): RewardProgramProviderEntity {
        return RewardProgramProviderEntity(
            id,
            rewardProgramId,
            providerProgramId,
            providerName,
            createdAt,
            updatedAt,
            deletedAt
        )
    }
}
