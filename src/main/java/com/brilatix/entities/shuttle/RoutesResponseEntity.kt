/*
 * Outer wrapper for a multi-route response; toDataEntity goes through the data entity down to each
 * route, path and stop.
 */
package com.brilatix.entities.shuttle

import com.brilatix.app.data.shuttle.entities.RoutesResponse
import java.io.Serializable

data class RoutesResponseEntity(val responseData: RoutesResponseDataEntity?)
    : Serializable {

    fun toDataEntity(): RoutesResponse {
        return RoutesResponse(
                responseData = responseData?.toDataEntity()
        )
    }
}
