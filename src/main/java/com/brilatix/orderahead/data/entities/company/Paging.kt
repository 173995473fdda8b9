package com.brilatix.orderahead.data.entities.company

import com.brilatix.orderahead.entities.company.PagingEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Missing "previous" or "next" keys become null through the defaults.
 */
@JsonClass(generateAdapter = true)
data class Paging(
    @Json(name = "previous")
    val previous: String? = null,
    @Json(name = "next")
    val next: String? = null
) : Serializable {

    /**
     * Copies both cursors unchanged into the domain entity.
     */
    fun toDomainEntity(): PagingEntity {
        return PagingEntity(
            previous,
            next
        )
    }
}
