/*
 * Wraps an optional PathEntity and turns it into InboundOutboundRoutesResponseData by calling
 * PathEntity.toDataEntity.
 */
package com.brilatix.entities.shuttle

import com.brilatix.app.data.shuttle.entities.InboundOutboundRoutesResponseData
import java.io.Serializable

data class InboundOutboundRoutesResponseDataEntity(val path: PathEntity?)
    : Serializable {

    /**
     * A null path stays null because the safe call skips conversion.
     */
    fun toDataEntity(): InboundOutboundRoutesResponseData {
        return InboundOutboundRoutesResponseData(
                path = path?.toDataEntity()
        )
    }
}
