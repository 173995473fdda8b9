/*
 * Room database holding wallet data, reward programs and their providers, built lazily as one
 * process-wide instance that hands out WalletDao.
 */
package com.brilatix.app.data.wallet.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room

import com.brilatix.app.data.wallet.database.dao.WalletDao
import com.brilatix.app.data.wallet.database.entities.RewardProgramDb
import com.brilatix.app.data.wallet.database.entities.RewardProgramProviderDb
import com.brilatix.app.data.wallet.database.entities.WalletDataDb
import com.brilatix.core.data.database.BaseRoomDatabase

@Database(
    entities = [
        WalletDataDb::class,
        RewardProgramDb::class,
        RewardProgramProviderDb::class,
    ],
    version = 3,
    exportSchema = false,
)

abstract class WalletDatabase : BaseRoomDatabase() {
    abstract fun walletDao(): WalletDao

    companion object {
        @Volatile
        private var INSTANCE: WalletDatabase? = null

        /**
         * Double-checked locking: the fast path returns an existing instance without locking, and
         * the second check inside synchronized keeps two threads from each building a database.
         */
        fun getInstance(context: Context): WalletDatabase {
            INSTANCE?.let { return it }
            synchronized(this) {
                var instance = INSTANCE

                if (instance == null) {
                    // Uses the application context so no Activity is retained, and names the file
                    // after the class. If the stored version differs from 3 and no migration
                    // exists, the tables are dropped and recreated, losing the cached wallet data.
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        WalletDatabase::class.java,
                        WalletDatabase::class.java.simpleName,
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                    INSTANCE = instance
                }

                return instance
            }
        }
    }
}
