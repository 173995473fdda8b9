/*
 * Holds a nullable font url and family and converts them positionally into the data-layer Font.
 */
package com.brilatix.entities.theme

import com.brilatix.app.data.theme.entities.Font
import java.io.Serializable

data class FontEntity(
    val url: String?,
    val fontFamily: String?,
) : Serializable {
    fun toDataEntity(): Font =
        Font(
            url,
            fontFamily
        )
}
