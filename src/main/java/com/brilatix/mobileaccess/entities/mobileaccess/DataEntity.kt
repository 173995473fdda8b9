/*
 * Serializable holder for a nullable CardStatus. toDataEntity copies it into a Data object
 * unchanged.
 */
package com.brilatix.mobileaccess.entities.mobileaccess

import com.brilatix.app.data.mobileaccess.entities.CardStatus
import com.brilatix.app.data.mobileaccess.entities.Data

import java.io.Serializable

data class DataEntity(
    val state: CardStatus?
): Serializable {
    fun toDataEntity() = Data(state)
}
