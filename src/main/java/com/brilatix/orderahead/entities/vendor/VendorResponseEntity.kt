/*
 * Serializable wrapper around one optional vendor, converted to the data-layer VendorResponse.
 */
package com.brilatix.orderahead.entities.vendor

import com.brilatix.orderahead.data.entities.vendor.VendorResponse
import java.io.Serializable

data class VendorResponseEntity(
    val vendor: VendorEntity?
        ) : Serializable {
            /**
             * A null vendor gives a VendorResponse holding null rather than throwing.
             */
            fun toDataEntity() = VendorResponse(
            vendor?.toDataEntity()
    )

}
