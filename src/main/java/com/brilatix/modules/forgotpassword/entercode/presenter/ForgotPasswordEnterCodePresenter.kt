/*
 * Presenter of the code-entry step. It keeps a nullable view that bindView sets and unbindView
 * clears, and loads localized strings once the view is created. It passes the entered code to the
 * router, and asks the repository to resend the code, showing the outcome in a modal.
 */
package com.brilatix.modules.forgotpassword.entercode.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.forgotpassword.EmailRequestEntity
import com.brilatix.modules.forgotpassword.entercode.contract.ForgotPasswordEnterCodeContract
import com.brilatix.services.ForgotPasswordRepository
import javax.inject.Inject
import timber.log.Timber

class ForgotPasswordEnterCodePresenter @Inject constructor(
    private val router: ForgotPasswordEnterCodeContract.Router,
    private val repository: ForgotPasswordRepository,
    private val localizationProvider: LocalizedStringsProvider
) : ForgotPasswordEnterCodeContract.Presenter {
    private var view: ForgotPasswordEnterCodeContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The cast throws if the bound view does not implement this contract's View.
        this.view = view as ForgotPasswordEnterCodeContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // With no bound view the keys are null and nothing is loaded.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { strings ->
                view?.setLocalization(strings)
            }
        }
    }

    override fun handleNextClick(email: String, code: Int) {
        router.navigateToPasswordScreen(email, code)
    }

    override fun handleDidNotGetCodeClick(email: String) {
        repository.resendCode(EmailRequestEntity(email))
                .withDefaultProgressObserver(view)
                .subscribe({
                    // The view is read when the result arrives, so a view unbound in the meantime
                    // gets no modal, while errors are still logged.
                    view?.showResendModal(true)
                }, { exception ->
                    view?.showResendModal(false)
                    Timber.e(exception)
                })
    }

}
