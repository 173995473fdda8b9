/*
 * Defines the three roles of the amenities screen: the view shows amenity categories, the
 * presenter loads them by page and handles taps, and the router opens a chosen amenity.
 */
package com.brilatix.modules.amenities.contract

import android.os.Bundle

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.amenities.AmenityCategoryEntity
import com.brilatix.entities.amenities.AmenityEntity

interface AmenitiesContract {


    interface View : BaseView {

        fun setCategories(categories: List<AmenityCategoryEntity>?)

    }

    interface Presenter : BasePresenter {

        /**
         * Page defaults to 0, so a caller that passes no page argument asks for the first page.
         */
        fun loadData(page: Int = 0)

        fun handleItemClick(item: AmenityEntity, sharedElements: Map<android.view.View, String?>)

    }

    interface Router : BaseRouter {

        fun openNativeItem(item: AmenityEntity, arguments: Bundle?, sharedElements: Map<android.view.View, String?>)

    }

}
