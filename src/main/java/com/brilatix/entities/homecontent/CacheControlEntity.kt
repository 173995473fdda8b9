/*
 * Converts cached version info and its hints into the data-layer CacheControl, converting each
 * HintEntity in turn; a null hint list stays null and an empty one stays empty.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.CacheControl
import java.io.Serializable

data class CacheControlEntity(
    val version: Int?,
    val hints: List<HintEntity>?,
) : Serializable {

    fun toDataEntity(): CacheControl {
        return CacheControl(
            version,
            hints?.map { hint ->
                hint.toDataEntity()
            })
    }
}
