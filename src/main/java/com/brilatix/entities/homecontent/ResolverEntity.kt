/*
 * Carries resolver fields, all nullable, and copies each one unchanged into a Resolver.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.Resolver
import java.io.Serializable

data class ResolverEntity(
    val parentType: String?,
    val fieldName: String?,
    val returnType: String?,
    val startOffset: Long?,
    val duration: Long?,
    val path: List<String?>?
) : Serializable {

    /**
     * Arguments are positional: startOffset and duration are both Long, so they must follow
     * Resolver's parameter order or they swap silently.
     */
    fun toDataEntity() = Resolver(
        parentType,
        fieldName,
        returnType,
        startOffset,
        duration,
        path
    )
}
