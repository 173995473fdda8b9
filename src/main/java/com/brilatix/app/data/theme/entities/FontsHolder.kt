/*
 * Groups the heading, title and body fonts read from JSON, where heading is stored as header. Each
 * present font is mapped to its domain form, and a missing one is passed on as null.
 */
package com.brilatix.app.data.theme.entities

import com.brilatix.entities.theme.FontsHolderEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class FontsHolder(
  @Json(name = "heading") val header: Font? = null,
  @Json(name = "title") val title: Font? = null,
  @Json(name = "body") val body: Font? = null,
) : Serializable{

  fun toDomainEntity(): FontsHolderEntity {
    return FontsHolderEntity(
      header?.toDomainEntity(),
      title?.toDomainEntity(),
      body?.toDomainEntity(),
    )
  }
}
