/*
 * Drives the verify-account screen. Once a view is bound, it fetches localized texts for the
 * view's keys and pushes them back to the view. It forwards the Next click to the router. bindView
 * must come before onViewCreated; otherwise no keys are read and nothing loads.
 */
package com.brilatix.modules.signup.verify.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.modules.signup.verify.contract.VerifyAccountContract
import javax.inject.Inject

class VerifyAccountPresenter @Inject constructor(
    private val router: VerifyAccountContract.Router,
    private val localizationProvider: LocalizedStringsProvider
) : VerifyAccountContract.Presenter {

    private var view: VerifyAccountContract.View? = null

    override fun <T : BaseView> bindView(view: T) {
        // Unchecked cast: binding a view that does not implement VerifyAccountContract.View throws
        // ClassCastException.
        this.view = view as VerifyAccountContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        // Null keys, as when no view is bound, skip the request.
        keys?.also {
            // The callback reads the view again, so texts that arrive after unbindView are dropped
            // instead of reaching a detached view.
            localizationProvider.getValues(keys) { view?.setLocalization(it) }
        }
    }

    override fun handleNextClick() {
        router.navigateToEnterCode()
    }
}
