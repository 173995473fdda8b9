/*
 * Declares the view, presenter and router roles of the preferences screen. The presenter pushes
 * the row list and the error dialog to the view and receives switch toggles by row id.
 */
package com.brilatix.modules.preferences.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.preferences.PreferencesEntity

interface PreferencesContract {
    interface View : BaseView {
        fun setPreferences(preferences: List<PreferencesEntity>)

        fun showErrorDialog()
    }

    interface Presenter : BasePresenter {
        fun handlePreferenceClick(id: Long, isEnabled: Boolean)
    }

    interface Router : BaseRouter
}
