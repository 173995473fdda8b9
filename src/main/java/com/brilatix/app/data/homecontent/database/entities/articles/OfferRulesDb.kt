/*
 * Stores one offer rule string as a row of offer_rules, linked through article_uuid to the uuid
 * column of an article row rather than to its numeric id.
 */
package com.brilatix.app.data.homecontent.database.entities.articles

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(
    tableName = "offer_rules",
    foreignKeys = [
        ForeignKey(
            entity = ArticleDb::class,
            parentColumns = arrayOf("uuid"),
            childColumns = arrayOf("article_uuid")
        )
    ]
)
class OfferRulesDb(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val value: String = "",
    @ColumnInfo(name = "article_uuid", index = true)
    val articleUuid: String = ""
) {
    // Gives id 0 so Room assigns the key on insert.
    @Ignore
    constructor(value: String, articleUuid: String = "") : this(
        0,
        value,
        articleUuid
    )
}
