/*
 * Stores a Hint as a row of the hints table tied to a cache-control row, and turns it back into a
 * Hint. The secondary constructor fills the row from a Hint, and toDataEntity reverses it,
 * dropping the row id and parent key.
 */
package com.brilatix.app.data.homecontent.database.entities.articles

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.homecontent.entities.Hint

import java.io.Serializable

@Entity(
    tableName = "hints",
    foreignKeys = [
        ForeignKey(
            entity = CacheControlDb::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("cache_control_id")
        )
    ]
)
class HintDb(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val maxAge: Int? = 0,
    val path: List<String>? = emptyList(),
    @ColumnInfo(name = "cache_control_id", index = true)
    val cacheControlId: Long = 0
) : Serializable {
    // Passes id 0 so Room generates the primary key when the row is inserted.
    @Ignore
    constructor (hint: Hint, cacheControlId: Long = 0) :
            this(0, hint.maxAge, hint.path, cacheControlId)

    fun toDataEntity(): Hint {
        return Hint(
            maxAge,
            path
        )
    }
}
