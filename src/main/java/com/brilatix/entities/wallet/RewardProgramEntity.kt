/*
 * Wraps a reward program's fields and converts them to the data-layer RewardProgram, mapping each
 * nested provider through its own toDataEntity so the whole tree converts in one call.
 */
package com.brilatix.entities.wallet

import com.brilatix.app.data.wallet.entities.RewardProgram
import java.io.Serializable

data class RewardProgramEntity(
    val id: Long?,
    val uuid: String?,
    val name: String?,
    val type: String?,
    val rewardProgramProviders: List<RewardProgramProviderEntity>?,
    val description: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?,
) : Serializable {

    /**
     * A null provider list stays null rather than becoming empty, and every other field passes
     * through unchanged.
     */
    fun toDataEntity(): RewardProgram {
        return RewardProgram(
            id = id,
            uuid = uuid,
            name = name,
            type = type,
            rewardProgramProviders = rewardProgramProviders?.map {
                it.toDataEntity()
            },
            description = description,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
        )
    }
}
