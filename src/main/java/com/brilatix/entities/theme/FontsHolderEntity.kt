/*
 * Groups optional header, title and body fonts and converts each one into a data-layer
 * FontsHolder.
 */
package com.brilatix.entities.theme

import com.brilatix.app.data.theme.entities.FontsHolder
import java.io.Serializable

data class FontsHolderEntity(
    val header: FontEntity? = null,
    val title: FontEntity? = null,
    val body: FontEntity? = null,
) : Serializable {
    /**
     * A missing font stays null in the result rather than failing the conversion.
     */
    fun toDataEntity() =
        FontsHolder(
            header?.toDataEntity(),
            title?.toDataEntity(),
            body?.toDataEntity()
        )
}
