package com.brilatix.app.data.rkstorage.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One key/value pair of the storage migrated from the first app version.
 */
@Entity(tableName = "rkstorage")
class RKStorageDb(
    @PrimaryKey
    @ColumnInfo(name = "key")
    val key: String,
    @ColumnInfo(name = "value")
    val value: String
)
