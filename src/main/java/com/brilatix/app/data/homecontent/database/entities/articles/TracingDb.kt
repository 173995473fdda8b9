/*
 * Maps a Tracing to a row of the tracings table under an article and back. Its execution is held
 * only in memory: Room ignores that field, so the row keeps just version, times, duration and the
 * article key, and the execution is not part of it.
 */
package com.brilatix.app.data.homecontent.database.entities.articles

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.homecontent.entities.Tracing

import java.io.Serializable

/**
 * Parent: an article by id, which must exist before a tracing row; the execution points back
 * at its tracing through tracing_id.
 */
@Entity(
    tableName = "tracings",
    foreignKeys = [
        ForeignKey(
            entity = ArticleDb::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("article_id")
        )
    ]
)
class TracingDb(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val version: Int? = 0,
    val startTime: String? = "",
    val endTime: String? = "",
    @ColumnInfo(name = "duration")
    val duration: Long? = 0L,
    @Ignore
    val execution: ExecutionDb? = null,
    @ColumnInfo(name = "article_id", index = true)
    val articleId: Long = 0L
) : Serializable {
    // Constructor without the ignored execution, used when loading from the database
    constructor(
        id: Long,
        version: Int?,
        startTime: String?,
        endTime: String?,
        duration: Long?,
        articleId: Long
    ) : this(id, version, startTime, endTime, duration, null, articleId)

    // Converts the Tracing's execution to an ExecutionDb when present and leaves it null
    // otherwise; id 0 lets Room assign the key.
    constructor(tracing: Tracing, articleId: Long = 0L) :
            this(
                0,
                tracing.version,
                tracing.startTime, tracing.endTime,
                tracing.duration,
                tracing.execution?.let { ExecutionDb(it) },
                articleId
            )

    // A TracingDb read back through the six-argument constructor has a null execution, so the
    // Tracing it yields has none either.
    fun toDataEntity(): Tracing {
        return Tracing(
            version,
            startTime,
            endTime,
            duration,
            execution?.toDataEntity()
        )
    }
}
