/*
 * Domain-side UUID and server-name pair that converts back to the JSON model.
 */
package com.ixtarex.stidcontroller.entities

import java.io.Serializable

data class UUIDResponseEntity(val uuid: String, val serverName: String) : Serializable {
  fun toDataEntity(): UUIDResponse {
    return UUIDResponse(uuid, serverName)
  }
 }
