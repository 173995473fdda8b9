/*
 * Holds one provider link for a reward program and copies every field unchanged into the
 * data-layer RewardProgramProvider; RewardProgramEntity calls this for each entry in its provider
 * list.
 */
package com.brilatix.entities.wallet

import com.brilatix.app.data.wallet.entities.RewardProgramProvider
import java.io.Serializable

data class RewardProgramProviderEntity(
    val id: Long?,
    val rewardProgramId: Long?,
    val providerProgramId: String?,
    val providerName: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?,
) : Serializable {

    /**
     * Nulls pass through as nulls, with no defaults.
     */
    fun toDataEntity(): RewardProgramProvider {
        return RewardProgramProvider(
            id = id,
            rewardProgramId = rewardProgramId,
            providerProgramId = providerProgramId,
            providerName = providerName,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
        )
    }
}
