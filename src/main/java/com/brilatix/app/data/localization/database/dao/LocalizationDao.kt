/*
 * Stores translations in one localization table with a key column and one column per
 * localizationName, using raw SQL. save writes each entry through upsert, which tries INSERT and
 * falls back to UPDATE; a column that does not exist yet is added on the fly and the write
 * retried. Keys and values are escaped with sqlEscapeString, but the column name goes into the SQL
 * as given.
 */
package com.brilatix.app.data.localization.database.dao

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteException
import androidx.room.Dao
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import timber.log.Timber

@Dao
abstract class LocalizationDao {

    /**
     * Returns one result per map entry, in the map's iteration order. Any SQLite error other than
     * the constraint case that upsert handles adds the column and retries once; if the retry
     * fails, that exception is thrown.
     */
    fun save(localizationName: String, localization: Map<String, String>): List<Long> {
        return localization.entries.map { entry ->
            try {
                upsert(localizationName, entry.key, entry.value)
            } catch (sqlException: SQLiteException) {
                Timber.e(sqlException)
                addColumn(localizationName)
                upsert(localizationName, entry.key, entry.value)
            }
        }
    }

    fun getValue(localizationName: String, key: String): String? =
        getValueViaQuery(
            SimpleSQLiteQuery("SELECT $localizationName FROM localization WHERE key = ${DatabaseUtils.sqlEscapeString(key)}")
        )

    /**
     * Every requested key ends up in the map, because a missing row or a NULL cell becomes an
     * empty string. For example, keys [a, b] with only a stored gives {a=..., b=""}.
     */
    fun getValues(localizationName: String, keys: List<String>): Map<String, String> {
        val values: MutableMap<String, String> = mutableMapOf()
        keys.forEach { key ->
            val value = getValueViaQuery(
                SimpleSQLiteQuery("SELECT $localizationName FROM localization WHERE key = ${DatabaseUtils.sqlEscapeString(key)}")
            ) ?: ""
            values[key] = value
        }
        return values
    }

    @RawQuery abstract fun getValueViaQuery(query: SupportSQLiteQuery): String?

    @RawQuery abstract fun addColumn(query: SupportSQLiteQuery): Long

    @RawQuery abstract fun insertValue(query: SupportSQLiteQuery): Long

    @RawQuery abstract fun updateValue(query: SupportSQLiteQuery): Long

    private fun addColumn(localizationName: String) {
        addColumn(
            SimpleSQLiteQuery("ALTER TABLE localization ADD $localizationName TEXT")
        )
    }

    /**
     * If the INSERT raises a constraint error, the same key is updated in place instead.
     */
    private fun upsert(localizationName: String, key: String, value: String): Long {
        val escapedValue = DatabaseUtils.sqlEscapeString(value)
        val escapedKey = DatabaseUtils.sqlEscapeString(key)

        return try {
            insertValue(
                SimpleSQLiteQuery("INSERT INTO localization(key,$localizationName) VALUES ($escapedKey, $escapedValue);")
            )
        } catch (sqlException: SQLiteConstraintException) {
            updateValue(
                SimpleSQLiteQuery("UPDATE localization SET $localizationName = $escapedValue WHERE key = $escapedKey;")
            )
        }
    }
}
