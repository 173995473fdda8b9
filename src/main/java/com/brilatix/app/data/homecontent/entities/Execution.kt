package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.ExecutionEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Moshi codegen builds the adapter for this class. The default applies only when the key is
 * absent. An explicit JSON null still yields null.
 */
@JsonClass(generateAdapter = true)
data class Execution(
    @Json(name = "resolvers")
    val resolvers: List<Resolver>? = emptyList()
) : Serializable {
    /**
     * A null resolvers list passes through as null and is not turned into an empty list.
     */
    fun toDomainEntity(): ExecutionEntity {
        return ExecutionEntity(
            resolvers?.map(Resolver::toDomainEntity)
        )
    }
}
