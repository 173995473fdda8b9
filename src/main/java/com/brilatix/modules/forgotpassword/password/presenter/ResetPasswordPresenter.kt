/*
 * Drives the reset-password screen. After bindView and onViewCreated, it fetches localized strings
 * for the view's keys. On submit, it sends the code, email and new password to the repository and
 * routes to the congratulations screen on success.
 */
package com.brilatix.modules.forgotpassword.password.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.forgotpassword.ForgotPasswordRequestEntity
import com.brilatix.modules.forgotpassword.password.contract.ResetPasswordContract
import com.brilatix.services.ForgotPasswordRepository
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber
import javax.inject.Inject

class ResetPasswordPresenter @Inject constructor(
        private val router: ResetPasswordContract.Router,
        private val forgotPasswordRepository: ForgotPasswordRepository,
        private val localizationProvider: LocalizedStringsProvider
) : ResetPasswordContract.Presenter {

    /**
     * Stays null until bindView and again after unbindView, and view callbacks use safe calls so
     * they are skipped in the meantime.
     */
    private var view: ResetPasswordContract.View? = null

    @Suppress("UNCHECKED_CAST")
    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as ResetPasswordContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        // Null keys, for example when no view is bound yet, skip the lookup entirely.
        keys?.let {
            localizationProvider.getValues(it, { localizedStrings: Map<String, String> -> this.view?.setLocalization(localizedStrings) })
        }

    }

    override fun handleNextClick(email: String, code: Int, newPassword: String) {
        // Completion means the code was accepted, and only then does the router leave this screen.
        forgotPasswordRepository.validateCode(ForgotPasswordRequestEntity(code, email, newPassword))
                .withDefaultProgressObserver(view)
                .subscribe(Action {
                    router.goToCongratsScreen()
                }, Consumer<Throwable> {
                    // Failures are only logged here, and the screen stays where it is.
                    Timber.e(it)
                })
    }

    override fun handleUrl(url: String) {
        router.openUrl(url)
    }
}
