/*
 * Defines the amenity details screen's parts. The view shows an amenity and opens phone, SMS or
 * email intents. The presenter decides how an action URL is handled, and the router opens the
 * other URLs.
 */
package com.brilatix.modules.amenitydetails.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.amenities.AmenityEntity

interface AmenityDetailsContract {

    interface Router: BaseRouter {
        fun openAction(url: String)
    }

    interface Presenter: BasePresenter {
        fun handleActionClick(url: String)
        fun handleAmenityEntity(amenity: AmenityEntity)
    }

    interface View: BaseView {
        fun setAmenity(amenity: AmenityEntity)
        fun launchIntentForPhone(number: String)
        fun launchIntentForSms(number: String)
        fun launchIntentForEmail(email: String)
    }

}
