/*
 * Fetches localized texts for the bound view and forwards the settings click to the router.
 * bindView must run before onViewCreated, because the keys are read from the view. The view
 * reference is held until unbindView.
 */
package com.brilatix.modules.notificationssettings.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.modules.notificationssettings.contract.NotificationsSettingsContract
import javax.inject.Inject

class NotificationsSettingsPresenter @Inject constructor(
    private val router: NotificationsSettingsContract.Router,
    private val localizationProvider: LocalizedStringsProvider
) : NotificationsSettingsContract.Presenter {

    private var view: NotificationsSettingsContract.View? = null

    /**
     * A null key list, as when no view is bound, skips the request. The result is applied through
     * view?., so a reply that arrives after unbindView is dropped.
     */
    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { result ->
                view?.setLocalization(result)
            }
        }
    }

    override fun handleClickToSettings() {
        router.goToSettings()
    }

    override fun onViewCreated() {
        val keys = view?.getLocalizationKeys()
        loadLocalization(keys = keys)
    }

    override fun unbindView() {
        view = null
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // If the given view does not implement the contract View, the reference becomes null and
        // later localization results are ignored.
        this.view = view as? NotificationsSettingsContract.View
    }
}
