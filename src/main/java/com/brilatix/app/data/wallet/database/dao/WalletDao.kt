/*
 * Stores and reloads one cached wallet record, its reward program and that program's providers
 * across three Room tables. saveResource writes the wallet first so its row id can link the reward
 * program row. readResource then follows that id back to the program, and from the program's id to
 * its providers. Every insert replaces on conflict, and clearWalletDatabase empties all three
 * tables.
 */
package com.brilatix.app.data.wallet.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.brilatix.app.data.wallet.database.entities.RewardProgramDb
import com.brilatix.app.data.wallet.database.entities.RewardProgramProviderDb
import com.brilatix.app.data.wallet.database.entities.WalletDataDb

@Dao
abstract class WalletDao {

    fun saveResource(walletData: WalletDataDb): Long {
        // With REPLACE, the returned value is the row id of the inserted or replaced wallet row,
        // and it becomes the reward program's walletDataId.
        val walletDataId = insertWalletData(walletData)
        // A reward program row is written even when walletData.rewardProgram is null, with id 0
        // and null fields.
        insertRewardProgram(
            RewardProgramDb(
                walletDataId,
                walletData.rewardProgram?.id ?: 0,
                walletData.rewardProgram?.uuid,
                walletData.rewardProgram?.name,
                walletData.rewardProgram?.description,
                walletData.rewardProgram?.type,
                walletData.rewardProgram?.createdAt,
                walletData.rewardProgram?.updatedAt,
                walletData.rewardProgram?.deletedAt,
            )
        )
        // Providers are stored as given, so their link to the program comes from the
        // rewardProgramId each one already carries.
        walletData.rewardProgram?.rewardProgramProviders?.forEach { it ->
            insertRewardProgramProvider(it)
        }
        return walletDataId
    }

    // Rebuilds the stored wallet data together with its reward program and providers
    fun readResource(): WalletDataDb {
        val walletDataDb = getWalletData()
        // getWalletData reads only the first row the query returns, so when several wallet rows
        // are stored, only one is rebuilt.
        val rewardProgram = getRewardProgram(walletDataDb.id)

        return WalletDataDb(
            walletDataDb.id,
            walletDataDb.uuid,
            walletDataDb.pointBalance,
            walletDataDb.userId,
            walletDataDb.rewardProgramId,
            walletDataDb.currencyType,
            walletDataDb.createdAt,
            walletDataDb.updatedAt,
            walletDataDb.deletedAt,
            RewardProgramDb(
                walletDataDb.id,
                rewardProgram.id,
                rewardProgram.uuid,
                rewardProgram.name,
                rewardProgram.type,
                rewardProgram.description,
                rewardProgram.createdAt,
                rewardProgram.updatedAt,
                rewardProgram.deletedAt,
                getRewardProgramProviders(rewardProgram.id)
            )
        )
    }

    @Query("select * from walletDataDb limit 1")
    abstract fun getWalletData(): WalletDataDb

    @Query("select * from rewardProgramDb where walletDataId = :walletDataId limit 1")
    abstract fun getRewardProgram(walletDataId: Long): RewardProgramDb

    @Query("select * from rewardProgramProviderDb where rewardProgramId = :rewardProgramId")
    abstract fun getRewardProgramProviders(rewardProgramId: Long): List<RewardProgramProviderDb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWalletData(walletData: WalletDataDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertRewardProgram(rewardProgram: RewardProgramDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertRewardProgramProvider(rewardProgramProvider: RewardProgramProviderDb): Long


    @Query("delete from walletDataDb")
    abstract fun clearWalletData()

    @Query("delete from rewardProgramDb")
    abstract fun clearRewardProgram()

    @Query("delete from rewardProgramProviderDb")
    abstract fun clearRewardProgramProvider()

    /**
     * Empties all three tables in turn: wallet rows first, then reward programs, then providers.
     */
    fun clearWalletDatabase() {
        clearWalletData()
        clearRewardProgram()
        clearRewardProgramProvider()
    }
}
