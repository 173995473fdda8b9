/*
 * Fetches localized texts for the switch screen. onViewCreated asks the bound view for its keys
 * and hands them to the strings provider. The provider's callback returns the texts to whichever
 * view is bound at that moment, so bindView must come before onViewCreated.
 */
package com.brilatix.mobileaccess.modules._switch.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.mobileaccess.modules._switch.contract.MobileAccessSwitchContract
import javax.inject.Inject

class MobileAccessSwitchPresenter @Inject constructor(
    private val localizationProvider: LocalizedStringsProvider,
) : MobileAccessSwitchContract.Presenter {

    private var view: MobileAccessSwitchContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view of another type leaves the field null, so later calls do nothing.
        this.view = view as? MobileAccessSwitchContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let { localizationKeys ->
            localizationProvider.getValues(localizationKeys) { view?.setLocalization(it) }
        }
    }
}
