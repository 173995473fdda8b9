/*
 * Serializable building record with a nested theme; it converts itself into the data layer's
 * Building and converts the theme along with it.
 */
package com.brilatix.entities.shared

import com.brilatix.app.data.shared.entities.Building
import com.brilatix.entities.theme.ThemeEntity
import java.io.Serializable

data class BuildingEntity(

        val id: Long,

        val uuid: String?,

        val name: String?,

        val locale: String?,

        val imageUrl: String?,

        val currencyType: String?,

        val streetNumber: String?,

        val route: String?,

        val timezone: String?,

        val typename: String?,

        val theme: ThemeEntity?

) : Serializable {

    /**
     * A null theme stays null through the safe call, and the eleven positional arguments must
     * follow Building's parameter order.
     */
    fun toDataEntity(): Building = Building(

            id, uuid, name, locale, imageUrl, currencyType, streetNumber, route, timezone, typename, theme?.toDataEntity()
    )
}
