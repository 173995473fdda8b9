/*
 * Declares loading one offer by uuid; the Resource may carry a null offer.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.OfferResponseEntity
import io.reactivex.Observable

interface OffersRepository {
    fun loadOffer(offerUuid: String): Observable<Resource<OfferResponseEntity?>>
}
