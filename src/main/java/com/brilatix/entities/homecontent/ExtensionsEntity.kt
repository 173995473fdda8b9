/*
 * Converts optional tracing and cache-control entities into one Extension, passing null for
 * whichever part is absent.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.Extension
import java.io.Serializable

data class ExtensionsEntity(
    val tracingEntity: TracingEntity?,
    val cacheControl: CacheControlEntity?
) : Serializable {
    fun toDataEntity() = Extension(
        tracingEntity?.toDataEntity(),
        cacheControl?.toDataEntity()
    )
}
