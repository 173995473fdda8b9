package com.brilatix.orderahead.modules.parent

import com.brilatix.orderahead.entities.company.CompanyEntity

interface OrderAheadParentCallback {
    /**
     * Called when user press on vendor
     * @param companyEntity - [CompanyEntity]
     * @param isDelivery - is the selected Vendor Tab is Delivery
     */
    fun onCompanyClick(companyEntity: CompanyEntity, isDelivery: Boolean = false)
}
