/*
 * Maps a wallet between a Room row and the data-layer WalletData and domain WalletDataEntity
 * types, carrying its reward program along through RewardProgramDb. The nested program is @Ignore,
 * so Room keeps only the wallet's own columns, and rewardProgram is non-null only when it is set
 * in code.
 */
package com.brilatix.app.data.wallet.database.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.wallet.entities.WalletData
import com.brilatix.entities.wallet.WalletDataEntity

@Entity
class WalletDataDb(
    @PrimaryKey var id: Long,
    var uuid: String?,
    var pointBalance: Int?,
    var userId: Long?,
    var rewardProgramId: Long?,
    var currencyType: String?,
    var createdAt: String? = "",
    var updatedAt: String? = "",
    var deletedAt: String? = "",
    @Ignore var rewardProgram: RewardProgramDb?
) {
    /**
     * Every row built here gets primary key -1, since WalletData carries no id. Its nested program
     * gets walletDataId 0 from RewardProgramDb's constructor.
     */
    constructor(walletData: WalletData) : this(
        -1,
        walletData.uuid,
        walletData.pointBalance,
        walletData.userId,
        walletData.rewardProgramId,
        walletData.currencyType,
        walletData.createdAt,
        walletData.updatedAt,
        walletData.deletedAt,
        walletData.rewardProgram?.let { RewardProgramDb(it) }
    )

    // Builds a row without its reward program.
    constructor(
        id: Long,
        uuid: String?,
        pointBalance: Int?,
        userId: Long?,
        rewardProgramId: Long?,
        currencyType: String?,
        createdAt: String?,
        updatedAt: String?,
        deletedAt: String?
    ) : this(id, uuid, pointBalance, userId, rewardProgramId, currencyType, createdAt, updatedAt, deletedAt, null)

    /**
     * The id is dropped on the way out, so -1 never reaches the outer types. A null rewardProgram
     * stays null.
     */
    fun toDataEntity(): WalletData {
        return WalletData(
            uuid,
            pointBalance,
            userId,
            rewardProgramId,
            currencyType,
            createdAt,
            updatedAt,
            deletedAt,
            rewardProgram?.toDataEntity()
        )
    }

    fun toDomainEntity(): WalletDataEntity {
        return WalletDataEntity(
            uuid,
            pointBalance,
            userId,
            rewardProgramId,
            currencyType,
            createdAt,
            updatedAt,
            deletedAt,
            rewardProgram?.toDomainEntity()
        )
    }
}
