/*
 * Serializable wrapper around one status that converts into the data layer's StatusResponse.
 */
package com.brilatix.entities.shared

import com.brilatix.app.data.shared.entities.StatusResponse
import java.io.Serializable

data class StatusResponseEntity(

    val status: ResponseStatusEntity

) : Serializable {

    /**
     * The nested status is converted through its own enum mapping.
     */
    fun toDataEntity(): StatusResponse = StatusResponse(

        status.toDataEntity()
    )
}
