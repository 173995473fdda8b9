/*
 * Outer response wrapper whose toDataEntity converts its nested data entity, which in turn
 * converts the path.
 */
package com.brilatix.entities.shuttle

import com.brilatix.app.data.shuttle.entities.InboundOutboundRoutesResponse
import java.io.Serializable

data class InboundOutboundRoutesResponseEntity(val responseData: InboundOutboundRoutesResponseDataEntity?)
    : Serializable {

    /**
     * A null responseData gives a response with null data instead of throwing.
     */
    fun toDataEntity(): InboundOutboundRoutesResponse {
        return InboundOutboundRoutesResponse(
                responseData = responseData?.toDataEntity()
        )
    }
}
