/*
 * Stores a reward program as a Room row and converts it both ways, rebuilding each provider as a
 * RewardProgramProviderDb on the way in and as the matching outer type on the way out. The
 * provider list is marked @Ignore, so Room neither writes nor reads it, and it exists only on the
 * object in memory.
 */
package com.brilatix.app.data.wallet.database.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.wallet.entities.RewardProgram
import com.brilatix.entities.wallet.RewardProgramEntity

@Entity
data class RewardProgramDb(
    var walletDataId: Long,
    @PrimaryKey var id: Long,
    var uuid: String?,
    var name: String?,
    var type: String?,
    var description: String?,
    var createdAt: String? = "",
    var updatedAt: String? = "",
    var deletedAt: String? = "",
    @Ignore var rewardProgramProviders: List<RewardProgramProviderDb>?
) {
    /**
     * A null input gives id 0 and all-null fields, and walletDataId is always 0 here. Null
     * timestamps stay null, because the empty-string defaults apply only when an argument is left
     * out.
     */
    constructor(rewardProgram: RewardProgram?): this(
        0L,
        rewardProgram?.id ?: 0L,
        rewardProgram?.uuid,
        rewardProgram?.name,
        rewardProgram?.type,
        rewardProgram?.description,
        rewardProgram?.createdAt,
        rewardProgram?.updatedAt,
        rewardProgram?.deletedAt,
        rewardProgram?.rewardProgramProviders?.map { provider ->
            RewardProgramProviderDb(
                provider.id,
                provider.rewardProgramId,
                provider.providerProgramId,
                provider.providerName,
                provider.createdAt,
                provider.updatedAt,
                provider.deletedAt
            )
        }
    )

    // Takes description before type and leaves the providers unset.
    constructor(
        walletDataId: Long,
        id: Long,
        uuid: String?,
        name: String?,
        description: String?,
        type: String?,
        createdAt: String?,
        updatedAt: String?,
        deletedAt: String?
    ) : this(walletDataId, id, uuid, name, type, description, createdAt, updatedAt, deletedAt, null)

    fun toDataEntity(): RewardProgram {
        // Both outer types take the provider list between type and description, unlike this class.
        // A null list stays null.
        return RewardProgram(
            id,
            uuid,
            name,
            type,
            rewardProgramProviders?.map { it.toDataEntity() },
            description,
            createdAt,
            updatedAt,
            deletedAt
        )
    }

    fun toDomainEntity(): RewardProgramEntity {
        return RewardProgramEntity(
            id,
            uuid,
            name,
            type,
            rewardProgramProviders?.map { it.toDomainEntity() },
            description,
            createdAt,
            updatedAt,
            deletedAt
        )
    }
}
