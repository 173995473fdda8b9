/*
 * Runs the enter-code screen. When the view is created it loads localized texts for the view's
 * keys. It validates the entered code and, on success, asks the router for the congrats screen. It
 * also requests a new code and reports the outcome to the view as a dialog. The view is held only
 * between bindView and unbindView, so callbacks that arrive after unbinding find null and do
 * nothing.
 */
package com.brilatix.modules.signup.entercode.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.modules.signup.entercode.contract.EnterCodeContract
import com.brilatix.services.VerifyRepository

import javax.inject.Inject

import timber.log.Timber

class EnterCodePresenter @Inject constructor(
    private val router: EnterCodeContract.Router,
    private val repository: VerifyRepository,
    private val localizationProvider: LocalizedStringsProvider
) : EnterCodeContract.Presenter {

    private var view: EnterCodeContract.View? = null

    override fun <ViewType: BaseView> bindView(view: ViewType) {
        // The cast throws if the bound view does not implement the enter-code view contract.
        this.view = view as EnterCodeContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            // The view is read when the values arrive, so texts are dropped if the view was
            // unbound meanwhile.
            localizationProvider.getValues(it, { view?.setLocalization(it) })
        }
    }

    override fun handleNextClick(code: Int) {
        repository.validateCode(code)
            .subscribe({
                router.navigateToCongratsScreen()
            }) { error ->
                Timber.e(error)
            }
    }

    override fun handleDidNotGetCodeClick() {
        repository.resendCode()
            .withDefaultProgressObserver(view)
            .subscribe(
                    {
                        view?.showResendModal(success = true)
                    },
                    { error ->
                        view?.showResendModal(success = false)
                        Timber.e(error)
                    }
            )
    }
}
