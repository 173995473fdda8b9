/*
 * Sits between the view and router: once bound, it fetches localized texts for the keys the view
 * names and pushes them back, and it passes the Next tap's email to the router unchanged. bindView
 * must come before onViewCreated, or no keys are read.
 */
package com.brilatix.modules.forgotpassword.verify.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.modules.forgotpassword.verify.contract.ForgotPasswordVerifyAccountContract
import javax.inject.Inject

class ForgotPasswordVerifyAccountPresenter @Inject constructor(
    private val router: ForgotPasswordVerifyAccountContract.Router,
    private val localizationProvider: LocalizedStringsProvider
): ForgotPasswordVerifyAccountContract.Presenter {

    private var view: ForgotPasswordVerifyAccountContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the contract's View throws ClassCastException here.
        this.view = view as ForgotPasswordVerifyAccountContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        // Null keys skip the request; the callback re-reads view, so texts arriving after
        // unbindView are dropped.
        keys?.let { localizationKeys ->
            localizationProvider.getValues(localizationKeys) { localizedStrings ->
                view?.setLocalization(localizedStrings)
            }
        }
    }

    override fun handleNextClick(email: String) {
        router.navigateToEnterCode(email)
    }
}
