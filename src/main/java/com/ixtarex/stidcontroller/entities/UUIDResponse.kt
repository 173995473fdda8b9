/*
 * JSON body holding a UUID and a server name, which defaults to empty when absent and converts to
 * the domain entity.
 */
package com.ixtarex.stidcontroller.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UUIDResponse(
  @Json(name = "UUID") val uuid: String,
  @Json(name = "ServerName") val serverName: String = ""
) : Serializable {
  /**
   * Copies both fields as they are.
   */
  fun toDomainEntity(): UUIDResponseEntity {
    return UUIDResponseEntity(uuid, serverName)
  }
}
