/*
 * Serializable wrapper whose toDataEntity turns its nullable DataEntity into a CardStatusResponse
 * and passes null through unchanged.
 */
package com.brilatix.mobileaccess.entities.mobileaccess

import com.brilatix.app.data.mobileaccess.entities.CardStatusResponse

import java.io.Serializable

data class CardStatusResponseEntity(
    val dataEntity: DataEntity?
): Serializable {
    fun toDataEntity() = CardStatusResponse(dataEntity?.toDataEntity())
}
