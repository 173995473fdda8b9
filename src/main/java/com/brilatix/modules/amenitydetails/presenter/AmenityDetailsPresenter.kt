/*
 * Runs the amenity details screen. It records a tracking event before passing the amenity to the
 * view, and sorts action URLs into phone, SMS, email or web view handling. The view is held as
 * nullable between bindView and unbindView, so callbacks do nothing once it is unbound.
 */
package com.brilatix.modules.amenitydetails.presenter

import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.utils.extensions.isMailTo
import com.brilatix.core.utils.extensions.isSms
import com.brilatix.core.utils.extensions.isTelPhoneNumber
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.amenities.AmenityEntity
import com.brilatix.entities.track.TrackEntity
import com.brilatix.modules.amenitydetails.contract.AmenityDetailsContract
import com.brilatix.services.TrackRepository

import io.reactivex.functions.Action

import javax.inject.Inject

import timber.log.Timber

class AmenityDetailsPresenter
@Inject
constructor(
    private val router: AmenityDetailsContract.Router,
    private val trackRepository: TrackRepository) : AmenityDetailsContract.Presenter {

    private var view: AmenityDetailsContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the contract's View is stored as null instead of failing
        // the cast.
        this.view = view as? AmenityDetailsContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        // no op
    }

    override fun loadLocalization(keys: List<String>) {
        // no op
    }

    override fun handleActionClick(url: String) {
        if(url.isTelPhoneNumber()){
            view?.launchIntentForPhone(url)
        }else if(url.isSms()){
            // Only the part after the first colon is passed, so "sms:12345" becomes "12345".
            view?.launchIntentForSms(url.substringAfter(":"))
        }else if(url.isMailTo()){
            view?.launchIntentForEmail(url.replace("mailto:",""))
        }else{
            // Any URL that none of the three checks matches opens in the web view through the
            // router.
            router.openAction(url)
        }
    }

    override fun handleAmenityEntity(amenity: AmenityEntity) {
        // The amenity is shown whether tracking succeeds or fails. Only the log call differs
        // between the two cases.
        trackRepository.sendEvent(TrackEntity(TrackEventType.AMENITY_POST_CLICK,
            mapOf("amenity_post_uuid" to amenity.uuid))
        ).withDefaultProgressObserver(view)
            .subscribe(Action {
                Timber.d("Amenity open action has been tracked")
                view?.setAmenity(amenity)
            }, {
                view?.setAmenity(amenity)
                Timber.e(it)
            })
    }
}
