/*
 * Decides where an entered email leads. handleNextClick validates the address and branches on the
 * HTTP status. For 200 and 403 it first looks up SSO providers for the domain, for 401 it looks
 * for guest buildings, and for any other code it logs the error body. Without SSO, 403 goes to the
 * password screen, and 200 looks up buildings for the domain. Each request reports progress to the
 * bound view, and view calls are skipped while no view is bound.
 */
package com.brilatix.modules.email.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.brilatix.R
import com.brilatix.app.data.signup.entities.SignUpResponse
import com.brilatix.app.data.signup.entities.SignUpResponseWithObjectMessage
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.signup.SignUpResponseEntity
import com.brilatix.modules.email.contract.EmailContract
import com.brilatix.services.AuthRepository
import com.brilatix.services.SsoRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import timber.log.Timber

import javax.inject.Inject

import retrofit2.Response

const val EMAIL_DOMAIN_DELIMITER = "@"

class EmailPresenter @Inject constructor(
    private val router: EmailContract.Router,
    private val authRepository: AuthRepository,
    private val defaultModuleCustomizationsProvider: DefaultModuleCustomizationsProvider,
    private val context: Context,
    private val localizationProvider: LocalizedStringsProvider,
    private val ssoRepository: SsoRepository
) : EmailContract.Presenter {

    /**
     * Set by bindView and cleared by unbindView; while it is null, every view callback is dropped.
     */
    private var view: EmailContract.View? = null

    override fun handleNextClick(email: String) {
        authRepository.validateEmail(email)
            .withDefaultProgressObserver(view)
            .subscribe({
                // Only the status code is read here, so a 404 or any other code goes to
                // handleErrorBodyMessage.
                when (it.code()) {
                    GO_TO_SIGN_UP_CODE -> checkSsoDomains(email, true)
                    CHECK_GUEST_BUILDINGS -> checkGuestBuildings(email)
                    GO_TO_PASSWORD_CODE -> checkSsoDomains(email)
                    else -> handleErrorBodyMessage(it)
                }
            }, { Timber.e(it) })
    }

    private fun checkSsoDomains(email: String, isSignUpCode: Boolean = false) {
        val domain = email.substring(email.indexOf(EMAIL_HOST_DELIMITER) + EMAIL_HOST_OFFSET)
        ssoRepository.loadDomains(domain)
            .withDefaultProgressObserver(view)
            .subscribe({
                // No OIDC or SAML provider means no SSO for this domain. A sign-up email then
                // needs a building match, while a known email goes to the password screen. If any
                // provider exists, SSO sign-in opens, told whether to create an account.
                if (it.oidcProviders.isNullOrEmpty() && it.samlProviders.isNullOrEmpty()) {
                    if (isSignUpCode) {
                        checkBuildingsByDomain(email)
                    } else {
                        router.goToPassword(email)
                    }
                } else {
                    router.goToSsoSignIn(email, isSignUpCode)
                }
            }, {
                // A failed provider lookup is treated like an empty one, so the user still
                // continues on the non-SSO path.
                if (isSignUpCode) {
                    checkBuildingsByDomain(email)
                } else {
                    router.goToPassword(email)
                }
                Timber.w(it)
            })
    }

    private fun checkBuildingsByDomain(email: String) {
        val domain = email.substringAfter(EMAIL_DOMAIN_DELIMITER)
        authRepository.getBuildingsByEmail(domain)
            .withDefaultProgressObserver(view)
            .subscribe({ buildings ->
                if (buildings.isEmpty()) {
                    view?.onBuildingsListEmpty()
                } else {
                    router.goToSignUp(email, buildings)
                }
            }, {
                Timber.e(it)
            })
    }

    private fun checkGuestBuildings(email: String) {
        val domain = email.substringAfter(EMAIL_DOMAIN_DELIMITER)
        authRepository.getGuestBuilding().withDefaultProgressObserver(view)
            .subscribe({ buildings ->
                if (buildings.isNullOrEmpty()) {
                    view?.showEmptyBuildingGuestDialog(
                        domain,
                        defaultModuleCustomizationsProvider.getSupportEmail
                    )
                } else {
                    view?.showProceedDialog {
                        router.goToSignUp(email, buildings, true)
                    }
                }
            }, {
                Timber.e(it)
            })
    }

    override fun handleCreateAccountClick() {
        // Does nothing without a bound view. ACTION_SENDTO with a mailto: URI offers only mail
        // apps, wrapped in a chooser.
        view?.let {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(
                    Intent.EXTRA_EMAIL, arrayOf(defaultModuleCustomizationsProvider.getSupportEmail)
                )
                putExtra(
                    Intent.EXTRA_SUBJECT,
                    context.getString(R.string.support_subject_dont_have_work_email)
                )
            }
            val chooserIntent = Intent.createChooser(intent, context.getString(R.string.Contact_Us))
            it.sendMailToSupport(chooserIntent)
        }
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // Unchecked cast: a view that does not implement EmailContract.View throws
        // ClassCastException.
        this.view = view as EmailContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // If no view is bound or it gives no keys, no lookup runs. The callback sets the strings
        // only if a view is bound when it fires.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { localizedStrings ->
                view?.setLocalization(localizedStrings)
            }
        }
    }

    /**
     * Reads the error body once into a string. It parses the string first as SignUpResponse, and
     * if that throws, as SignUpResponseWithObjectMessage, whose message holds an error field. A
     * second failure is logged only as a warning.
     */
    private fun handleErrorBodyMessage(response: Response<SignUpResponseEntity>) {
        val responseJsonString = response.errorBody()?.string()
        responseJsonString?.let {
            try {
                val signUpResponse =
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(
                        SignUpResponse::class.java
                    ).fromJson(it)
                Timber.e(signUpResponse?.message)
            } catch (e: Exception) {
                try {
                    val signUpResponse =
                        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(
                            SignUpResponseWithObjectMessage::class.java
                        ).fromJson(it)
                    Timber.e(signUpResponse?.message?.error)
                } catch (e: Exception) {
                    Timber.w(e)
                }
            }
        }
    }

    companion object {
        // Response codes of the email validation request
        private const val CHECK_GUEST_BUILDINGS = 401
        private const val GO_TO_PASSWORD_CODE = 403
        private const val GO_TO_SIGN_UP_CODE = 200

        private const val EMAIL_HOST_DELIMITER = "@"
        private const val EMAIL_HOST_OFFSET = 1
    }
}
