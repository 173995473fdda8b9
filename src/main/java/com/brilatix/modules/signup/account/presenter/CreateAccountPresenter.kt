/*
 * Mediates between the fragment and the router. Once the view is bound, onViewCreated fetches the
 * view's localization keys, hands them to LocalizedStringsProvider and pushes the resulting map
 * back to the view, while Next clicks go straight to the router.
 */
package com.brilatix.modules.signup.account.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.modules.signup.account.contract.CreateAccountContract
import javax.inject.Inject

class CreateAccountPresenter @Inject constructor(
    private val router: CreateAccountContract.Router,
    private val localizationProvider: LocalizedStringsProvider
) : CreateAccountContract.Presenter {

    private var view: CreateAccountContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // Throws ClassCastException if the bound view does not implement
        // CreateAccountContract.View.
        this.view = view as CreateAccountContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        // The callback reads the view field only when it fires, so results arriving after
        // unbindView are dropped; a null key list skips the request entirely.
        keys?.let { localizationProvider.getValues(it) { view?.setLocalization(it) } }
    }

    override fun handleNextClick(signUpEntity: SignUpEntity) {
        router.goToCreatePassword(signUpEntity)
    }
}
