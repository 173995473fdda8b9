/*
 * Holds one font's url and font_family JSON fields and copies them into a FontEntity. A missing
 * field defaults to an empty string, while an explicit JSON null stays null.
 */
package com.brilatix.app.data.theme.entities

import com.brilatix.entities.theme.FontEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Font(
  @Json(name = "url") val url: String? = "",
  @Json(name = "font_family") val fontFamily: String? = ""
) : Serializable{

  fun toDomainEntity(): FontEntity {
    return FontEntity(
      url,
      fontFamily
    )
  }
}
