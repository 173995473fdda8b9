/*
 * Room row for an article's cache control, whose hint list is kept out of this table and exists
 * only on objects built from a CacheControl.
 */
package com.brilatix.app.data.homecontent.database.entities.articles

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.Relation
import com.brilatix.app.data.homecontent.entities.CacheControl
import java.io.Serializable

@Entity(tableName = "cache_controls")
class CacheControlDb(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val version: Int? = 0,
    @Ignore
    @Relation(
        parentColumn = "articleId",
        entityColumn = "articleId"
    )
    val hints: List<HintDb>? = emptyList(),
    @ColumnInfo(name = "article_id")
    val articleId: Long = 0L
) : Serializable {
    /**
     * Room builds rows through this constructor because hints is ignored, so every row read from
     * the table starts with an empty hint list.
     */
    constructor(
        id: Long,
        version: Int?,
        articleId: Long
    ) : this(
        id = id,
        version = version,
        hints = emptyList(),
        articleId = articleId
    )

    /**
     * id 0 lets Room assign a key on insert. Each domain hint is wrapped in a HintDb, and a null
     * hint list stays null.
     */
    @Ignore
    constructor(
        cacheControl: CacheControl,
        articleId: Long = 0L
    ) : this(
        id = 0L,
        version = cacheControl.version,
        hints = cacheControl.hints?.map {
            HintDb((it))
        },
        articleId = articleId
    )

    /**
     * hints are filled only on objects built from a CacheControl, not on rows Room reads back.
     */
    fun toDataEntity() = CacheControl(
        version = version,
        hints = hints?.map { it.toDataEntity() }
    )
}
