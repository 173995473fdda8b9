/*
 * Wraps optional offer data and converts it into an OfferResponse, leaving a null payload null.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.OfferResponse
import java.io.Serializable

data class OfferResponseEntity(val data: OfferDataEntity?) : Serializable {
    fun toDataEntity(): OfferResponse {
        return OfferResponse(data?.toDataEntity())
    }
}
