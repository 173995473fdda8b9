/*
 * Room database with a single payment table. Callers get one shared instance per process, which is
 * built lazily under a lock.
 */
package com.brilatix.app.data.payments.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import com.brilatix.app.data.payments.database.dao.PaymentDao
import com.brilatix.app.data.payments.database.entities.PaymentDb
import com.brilatix.core.data.database.BaseRoomDatabase

@Database(
    entities = [
        PaymentDb::class
    ],
    version = 1,
    exportSchema = false
)
abstract class PaymentDatabase: BaseRoomDatabase() {

    companion object {

        /**
         * Volatile makes an instance assigned inside the lock visible to threads that take the
         * unlocked fast path.
         */
        @Volatile
        private var INSTANCE: PaymentDatabase? = null

        fun getInstance(context: Context): PaymentDatabase {

            return INSTANCE ?: synchronized(this) {
                // The second null check stops two threads that waited on the lock from each
                // building a database. A schema version change without a migration wipes the
                // stored payments.
                INSTANCE ?: Room
                    .databaseBuilder(
                        context.applicationContext,
                        PaymentDatabase::class.java,
                        PaymentDatabase::class.java.simpleName
                    )
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }

    abstract fun paymentsDao(): PaymentDao
}
