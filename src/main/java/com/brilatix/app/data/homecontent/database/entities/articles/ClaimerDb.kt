/*
 * Room row holding one offer claimer uuid, linked to its offer by articleUuid.
 */
package com.brilatix.app.data.homecontent.database.entities.articles

import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "offer_claimers")
class ClaimerDb(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val uuid: String = "",
    @ColumnInfo(name = "article_uuid")
    val articleUuid: String = ""
) {
    /**
     * Stores value in the uuid column with id 0, so Room generates the key on insert.
     */
    @Ignore
    constructor(
        value: String,
        articleUuid: String = ""
    ) : this(id = 0, value, articleUuid)
}
