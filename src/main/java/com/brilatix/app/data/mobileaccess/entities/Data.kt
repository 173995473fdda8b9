/*
 * Moshi model holding a card's state, converted into the domain DataEntity.
 */
package com.brilatix.app.data.mobileaccess.entities

import com.brilatix.mobileaccess.entities.mobileaccess.DataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Data(@Json(name = "state") val state: CardStatus? = null) : Serializable {
    /**
     * Passes the enum through unchanged; a null state stays null.
     */
    fun toDomainEntity() = DataEntity(state = state)
}
