/*
 * Connects the congrats view to localized strings and to the router. When the view is created, it
 * requests the view's keys and pushes the returned texts back, and the go tap goes straight to the
 * router.
 */
package com.brilatix.modules.signup.congrats.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.modules.signup.congrats.contract.CongratsContract
import javax.inject.Inject

class CongratsPresenter @Inject constructor(
    private val router: CongratsContract.Router,
    private val localizationProvider: LocalizedStringsProvider
) : CongratsContract.Presenter {

    private var view: CongratsContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // Throws ClassCastException if the bound view isn't a congrats view.
        this.view = view as CongratsContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let { list ->
            localizationProvider.getValues(list) {
                view?.setLocalization(it)
            }
        }
    }

    override fun handleGoClick() {
        router.goToMainActivity()
    }
}
