/*
 * Converts an optional resolver list into an Execution by mapping each resolver; a null list stays
 * null.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.Execution
import java.io.Serializable

data class ExecutionEntity(
    val resolvers: List<ResolverEntity>?
) : Serializable {
    fun toDataEntity() = Execution(
        resolvers?.map { it.toDataEntity() }
    )
}
