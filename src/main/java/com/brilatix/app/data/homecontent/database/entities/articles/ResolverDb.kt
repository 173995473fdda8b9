/*
 * Stores a Resolver as a row of the resolvers table under an execution row, converting both ways.
 * The secondary constructor copies each Resolver field and takes the parent key separately;
 * toDataEntity rebuilds the Resolver from the stored columns.
 */
package com.brilatix.app.data.homecontent.database.entities.articles

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.homecontent.entities.Resolver

import java.io.Serializable

@Entity(
    tableName = "resolvers",
    foreignKeys = [
        ForeignKey(
            entity = ExecutionDb::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("execution_id")
        )
    ]
)
class ResolverDb(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val parentType: String? = "",
    val fieldName: String? = "",
    val returnType: String? = "",
    val startOffset: Long? = 0L,
    @ColumnInfo(name = "duration")
    val duration: Long? = 0L,
    @ColumnInfo(name = "path")
    val path: List<String?>? = emptyList(),
    @ColumnInfo(name = "execution_id", index = true)
    val executionId: Long = 0
) : Serializable {
    // Although named resolverDb, the parameter is a Resolver; id 0 lets Room assign the key on
    // insert.
    @Ignore
    constructor (resolverDb: Resolver, executionId: Long = 0) : this(
        0,
        resolverDb.parentType,
        resolverDb.fieldName,
        resolverDb.returnType,
        resolverDb.startOffset,
        resolverDb.duration,
        resolverDb.path,
        executionId
    )

    // Arguments are positional, so they must follow Resolver's parameter order; id and executionId
    // are not carried over.
    fun toDataEntity(): Resolver {
        return Resolver(
            parentType,
            fieldName,
            returnType,
            startOffset,
            duration,
            path
        )
    }
}
