/*
 * Room row for a tracing execution. Its resolver list is ignored by Room and only travels through
 * the in-memory conversions to and from Execution.
 */
package com.brilatix.app.data.homecontent.database.entities.articles

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.Relation
import com.brilatix.app.data.homecontent.entities.Execution
import java.io.Serializable

@Entity(tableName = "executions")
class ExecutionDb(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    @Ignore
    @Relation(
        parentColumn = "tracingId",
        entityColumn = "tracingId"
    )
    val resolvers: List<ResolverDb>? = emptyList(),
    @ColumnInfo(name = "tracing_id")
    val tracingId: Long = 0L
) : Serializable {
    /**
     * Room uses this constructor because resolvers is ignored, so rows read back start with no
     * resolvers.
     */
    constructor(
        id: Long,
        tracingId: Long
    ) : this(id = id, resolvers = emptyList(), tracingId = tracingId)

    /**
     * id 0 leaves the key for Room to generate. A null resolver list stays null.
     */
    @Ignore
    constructor(
        execution: Execution,
        tracingId: Long = 0L
    ) : this(
        id = 0,
        resolvers = execution.resolvers?.map {
            ResolverDb((it))
        },
        tracingId = tracingId
    )

    /**
     * Each resolver converts back one by one, and tracingId is not carried into Execution.
     */
    fun toDataEntity() = Execution(resolvers = resolvers?.map { it.toDataEntity() })
}
