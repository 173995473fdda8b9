/*
 * Carries a nullable max age and path list, passed unchanged into a Hint.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.Hint
import java.io.Serializable

data class HintEntity(
    val maxAge: Int?,
    val path: List<String>?
) : Serializable {
    fun toDataEntity() = Hint(
        maxAge,
        path
    )
}
