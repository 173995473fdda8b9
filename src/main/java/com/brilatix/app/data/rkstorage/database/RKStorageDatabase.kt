/*
 * Provides one process-wide Room database holding the rkstorage table, built lazily under a lock.
 * When Room first creates the database, its onCreate callback tries to open an older SQLite
 * database named RKStorage and copies every row of its catalystLocalStorage table into rkstorage
 * through copyTableData. If that file cannot be opened, the copy is skipped and only logged. A
 * schema version change drops and recreates the data instead of migrating it.
 */
package com.brilatix.app.data.rkstorage.database

import android.content.Context
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.brilatix.app.data.rkstorage.database.dao.RKStorageDao
import com.brilatix.app.data.rkstorage.database.entities.RKStorageDb
import com.brilatix.core.data.database.BaseRoomDatabase
import timber.log.Timber

@Database(entities = [RKStorageDb::class], version = 1, exportSchema = false)
abstract class RKStorageDatabase : BaseRoomDatabase() {
    abstract fun rKStorageDao(): RKStorageDao

    companion object {

        @Volatile
        private var INSTANCE: RKStorageDatabase? = null
        private const val V1_DATABASE = "RKStorage"
        private const val V1_DATABASE_TABLE = "catalystLocalStorage"
        private const val ROOM_TABLE = "rkstorage"

        /**
         * Double-checked locking: the volatile INSTANCE is read without the lock first, then
         * checked again inside synchronized so only one thread builds the database. The
         * application context is used rather than the one passed in.
         */
        fun getInstance(context: Context): RKStorageDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    RKStorageDatabase::class.java,
                    RKStorageDatabase::class.java.simpleName
                )
                    .fallbackToDestructiveMigration()
                    .addCallback(object : RoomDatabase.Callback() {
                        // Room calls this when it creates the database file, not on later opens of
                        // an existing one.
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                            // Copying data from old database to a newly created one
                            try {
                                val oldDatabasePath = context.getDatabasePath(V1_DATABASE)
                                // OPEN_READWRITE without the create flag fails when the file is
                                // absent, which the catch below treats as there being no old
                                // database.
                                val oldDatabase = SQLiteDatabase.openDatabase(
                                    oldDatabasePath.path,
                                    null,
                                    SQLiteDatabase.OPEN_READWRITE
                                )
                                copyTableData(V1_DATABASE_TABLE, db, oldDatabase)
                            } catch (e: SQLiteCantOpenDatabaseException) {
                                Timber.i("Don't have v1 database")
                            }
                        }
                    })
                    .build()
                    .also { INSTANCE = it }
            }

        /**
         * Copies every row of tableName from oldDb into roomDb's rkstorage table, inside one
         * transaction. Column names come from the old table, so rkstorage must have them all.
         */
        fun copyTableData(tableName: String, roomDb: SupportSQLiteDatabase, oldDb: SQLiteDatabase) {
            roomDb.beginTransaction()
            val c = oldDb.rawQuery("SELECT * FROM $tableName", null)
            while (c.moveToNext()) {
                val sb = StringBuilder()
                val keysvalueuepairs = StringBuilder()
                sb.append(" (")
                keysvalueuepairs.append(" VALUES (")
                val count = c.columnCount
                for (i in 0 until count) {
                    sb.append("`")
                    sb.append(c.getColumnName(i))
                    sb.append("`")
                    // Each value becomes a quoted SQL literal with single quotes doubled, and
                    // backticks are also replaced by two single quotes; for example it's becomes
                    // 'it''s'. A null value is written as an empty string, so nulls do not survive
                    // the copy.
                    if (c.getString(i) != null) {
                        keysvalueuepairs.append("'")
                        keysvalueuepairs.append(
                            c.getString(i).replace("'", "''")
                                .replace("`", "''")
                        )
                        keysvalueuepairs.append("'")
                    } else {
                        keysvalueuepairs.append("''")
                    }
                    // A comma follows every column except the last, in both the column list and
                    // the value list.
                    if (i < c.columnCount - 1) {
                        sb.append(",")
                        keysvalueuepairs.append(",")
                    }
                }
                sb.append(")")
                keysvalueuepairs.append(")")
                // Example with columns key and value holding a and b: INSERT INTO rkstorage
                // (`key`,`value`) VALUES ('a','b').
                roomDb.execSQL("INSERT INTO $ROOM_TABLE$sb$keysvalueuepairs")
            }
            c.close()
            // Marked successful only after all rows are inserted, so endTransaction commits them
            // together.
            roomDb.setTransactionSuccessful()
            roomDb.endTransaction()
        }
    }
}
