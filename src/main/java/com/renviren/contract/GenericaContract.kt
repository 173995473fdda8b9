/*
 * Declares the view, presenter and router roles for one screen; only the view adds anything, a
 * method that receives a Photo to show.
 */
package com.renviren.contract

import com.renviren.entities.Photo
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface GenericaContract {
    interface View : BaseView {
        fun setPhoto(photo: Photo)
    }

    interface Presenter : BasePresenter

    interface Router : BaseRouter
}
