/*
 * Wraps an optional DataEntity and converts it into a CardStatusResponse, where a missing data
 * entity gives null data.
 */
package com.brilatix.entities.mobileaccess

import com.brilatix.app.data.mobileaccess.entities.CardStatusResponse
import java.io.Serializable

data class CardStatusResponseEntity(
    val dataEntity: DataEntity?
) : Serializable {
    fun toDataEntity(): CardStatusResponse {
        return CardStatusResponse(data = dataEntity?.toDataEntity())
    }
}
