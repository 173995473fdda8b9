/*
 * Moshi model for a card status reply, converted into its domain entity.
 */
package com.brilatix.app.data.mobileaccess.entities

import com.brilatix.mobileaccess.entities.mobileaccess.CardStatusResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CardStatusResponse(@Json(name = "data") val data: Data? = null) : Serializable {
    /**
     * A missing data field yields a domain entity whose dataEntity is null.
     */
    fun toDomainEntity() = CardStatusResponseEntity(dataEntity = data?.toDomainEntity())
}
