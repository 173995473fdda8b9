/*
 * Wraps a card status that is already the data-layer CardStatus, so conversion passes it through
 * unchanged.
 */
package com.brilatix.entities.mobileaccess

import com.brilatix.app.data.mobileaccess.entities.CardStatus
import com.brilatix.app.data.mobileaccess.entities.Data
import java.io.Serializable

data class DataEntity(val state: CardStatus?) : Serializable {
    fun toDataEntity(): Data {
        return Data(state = state)
    }
}
