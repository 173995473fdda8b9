package com.brilatix.app.data.localization.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per string key; LocalizationDao adds one text column per language as it saves one.
 */
@Entity(tableName = "localization")
class LocalizationDb(
    @PrimaryKey val key: String
)
