package com.brilatix.orderahead.entities.company

import com.brilatix.orderahead.data.entities.company.Paging
import java.io.Serializable

data class PagingEntity(
    val previous: String?,
    val next: String?
) : Serializable {
    /**
     * Either cursor may be null; both are passed through unchanged.
     */
    fun toDomainEntity() = Paging(
        previous,
        next
    )
}
