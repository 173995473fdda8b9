/*
 * Serializable preference record that converts itself into the data layer's Preferences type.
 */
package com.brilatix.entities.preferences

import com.brilatix.app.data.preferences.entities.Preferences
import java.io.Serializable

data class PreferencesEntity(

    val id: Long,

    val buildingId: Long?,

    val isEnabled: Boolean?,

    val title: String?,

    val description: String?

) : Serializable {

    /**
     * Arguments are positional, so their order must match the Preferences constructor's parameter
     * order.
     */
    fun toDataEntity(): Preferences = Preferences(

        id, buildingId, isEnabled, title, description
    )

}
