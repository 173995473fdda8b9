/*
 * Drives the single sign-on screen in stages. loadData looks up the providers for the email's
 * domain and keeps the returned transaction id. handleRedirectLink then trades the email and that
 * id for a token. checkBuildingsByDomain routes the user by how many buildings the domain has. The
 * view is kept in a nullable field, so every view call is skipped after unbindView, or if the
 * bound object is not an SsoContract.View. Domain and authentication failures are logged and shown
 * on the view.
 */
package com.brilatix.modules.sso.presenter

import android.content.Context
import android.graphics.Bitmap
import android.provider.Settings
import com.google.firebase.messaging.FirebaseMessaging
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.auth.SignupBuildingEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.entities.userinfo.DeviceTokensRequestEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.sso.contract.SsoContract
import com.brilatix.modules.sso.router.SsoRouter
import com.brilatix.services.AuthRepository
import com.brilatix.services.SsoRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import io.reactivex.functions.BiFunction
import timber.log.Timber
import javax.inject.Inject

class SsoPresenter @Inject constructor(
    private val ssoRepository: SsoRepository,
    private val authRepository: AuthRepository,
    private val localizationProvider: LocalizedStringsProvider,
    private val router: SsoRouter,
    private val tokenProvider: TokenProvider,
    private val context: Context,
    private val userInfoRepository: UserInfoRepository
) : SsoContract.Presenter {

    companion object {
        private const val EMAIL_HOST_DELIMITER = "@"
        private const val EMAIL_HOST_OFFSET = 1

        private const val SINGLE_BUILDING = 1
    }

    private var view: SsoContract.View? = null
    /**
     * Only a successful loadData sets this field. If loadData has not succeeded,
     * handleRedirectLink sends an empty string instead.
     */
    private var transactionUuid: String? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that is not an SsoContract.View leaves this field null, so later view calls do
        // nothing.
        this.view = view as? SsoContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        loadLocalization(this.view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        // Null keys, as when no view is bound, skip the lookup.
        keys?.let {
            localizationProvider.getValues(keys) { map ->
                view?.setLocalization(map)
            }
        }
    }

    override fun loadData(email: String) {
        ssoRepository.loadDomains(email.substring(email.indexOf(EMAIL_HOST_DELIMITER) + EMAIL_HOST_OFFSET))
            .withDefaultProgressObserver(this.view)
            .subscribe({ entity ->
                transactionUuid = entity.transactionUuid
                view?.setData(
                    oidcProviders = entity.oidcProviders,
                    samlProviders = entity.samlProviders,
                    ssoRequired = entity.ssoRequired
                )
            }, { e ->
                Timber.w(e)
                view?.showError()
            })
    }

    override fun handleDefaultSignInClick(email: String, needCreateAccount: Boolean) {
        // Creating an account goes through the building lookup; otherwise the email goes straight
        // to the default sign-in route.
        if (needCreateAccount)
            checkBuildingsByDomain(email)
        else
            router.goToDefaultSignIn(email)
    }

    override fun handleProviderClick(url: String?, redirectUrl: String?) {
        router.goToAuthorizationLink(url, redirectUrl)
    }

    override fun handleRedirectLink(email: String?) {
        view?.showLoading()
        ssoRepository
            .getAuthenticate(email.orEmpty(), transactionUuid.orEmpty())
            .subscribe({ entity ->
                val token = entity.token
                // A null token ends the flow with loading hidden and an error shown.
                if (token != null) {
                    // The token is stored first, then the push token is registered in the
                    // background, then buildings are checked. A null email stops the flow after
                    // registration.
                    tokenProvider.setToken(token)
                    sendNotificationToken()
                    email?.let { checkBuildingsByDomain(it) }
                } else {
                    view?.hideLoading()
                    view?.showError()
                }
            }, { e ->
                view?.hideLoading()
                Timber.w(e)
                view?.showError()
            })
    }

    override fun openSplash(backgroundBitmap: Bitmap?, logoBitmap: Bitmap?) {
        view?.hideLoading()
        router.goToSplash(backgroundBitmap, logoBitmap)
    }

    /**
     * Runs in the background and is not awaited. A failed FCM fetch or a failed upload is only
     * logged, never shown on the view.
     */
    private fun sendNotificationToken() {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        firebaseMessaging.token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result

                // The device's ANDROID_ID from secure settings is sent as appUuid together with
                // the FCM token.
                val entity = DeviceTokensRequestEntity(
                    token,
                    appUuid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                )

                userInfoRepository.sendDeviceTokens(entity).subscribe(
                    { },
                    { Timber.e(it, "Failed to send device tokens") }
                )
            } else {
                Timber.e(task.exception, "Fetching FCM registration token failed")
            }
        }
    }

    private fun checkBuildingsByDomain(email: String) {
        // substringAfter returns the whole string when there is no @, the same fallback loadData
        // uses. zip pairs the first buildings emission with the first user-info Resource no longer
        // LOADING, so routing waits for both.
        authRepository.getBuildingsByEmail(email.substringAfter("@")).toObservable().zipWith(userInfoRepository.loadUserInfo()
                // wait until user info has finished loading
                .skipWhile { it.status == Status.LOADING },
                BiFunction<List<SignupBuildingEntity>, Resource<UserInfoEntity?>, Pair<List<SignupBuildingEntity>, Resource<UserInfoEntity?>>> { buildings, userInfo ->
                    buildings to userInfo
                })
            .withDefaultProgressObserver(view)
            .subscribe(
                {
                    // Zero or one building (size <= 1) leads to policies. Two or more lead to
                    // sign-up with the building list and whatever user info was loaded.
                    if(it.first.size <= SINGLE_BUILDING) {
                        goToPoliciesScreen(it.second.data)
                    } else {
                        router.goToSignUp(email, it.first, false, it.second.data)
                    }
                },
                { Timber.e(it) }
            )
    }

    /**
     * Copies what user info provides into the sign-up entity and leaves the other positional
     * fields null. A null user info makes every field null.
     */
    private fun goToPoliciesScreen(userInfoEntity: UserInfoEntity?) {
        router.goToPoliciesScreen(
            SignUpEntity(
                email = userInfoEntity?.email,
                null,
                firstName = userInfoEntity?.firstName,
                lastName = userInfoEntity?.lastName,
                null,
                homeBaseBuildingUuid = userInfoEntity?.defaultBuildingUuid,
                null,
                avatar = userInfoEntity?.avatarUrl,
                userInfoUuid = userInfoEntity?.uuid
            )
        )
    }
}
