/*
 * Runs the password step of sign-in. On Next it authenticates; a successful result with data sends
 * the push token and loads user info, buildings and the default building's theme in that order,
 * then gives the theme to the view. openSplash routes to the main screen with the view's bitmaps
 * and hides the loading that authentication showed. The view is held only between bindView and
 * unbindView, and view calls are null-safe, so results arriving after unbinding are dropped.
 */
package com.brilatix.modules.password.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.provider.Settings

import com.google.firebase.messaging.FirebaseMessaging
import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.forgotpassword.EmailRequestEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.DeviceTokensRequestEntity
import com.brilatix.modules.password.contract.PasswordContract
import com.brilatix.services.AuthRepository
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.ForgotPasswordRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.UserInfoRepository

import javax.inject.Inject

import timber.log.Timber

class PasswordPresenter @Inject constructor(
    private val context: Context,
    private val router: PasswordContract.Router,
    private val authRepository: AuthRepository,
    private val themeRepository: ThemeRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val forgotPasswordRepository: ForgotPasswordRepository,
    private val userInfoRepository: UserInfoRepository,
    private val localizationProvider: LocalizedStringsProvider,
) : PasswordContract.Presenter {

    private var view: PasswordContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The cast throws ClassCastException if the bound view does not implement
        // PasswordContract.View.
        this.view = view as PasswordContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // Nothing is requested when no view is bound or the view returns null keys, because
        // loadLocalization skips null.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(keys) { localizationValues -> view?.setLocalization(localizationValues) }
        }
    }

    override fun handleNextClick(email: String, password: String) {
        // Loading shows when the auth stream is subscribed. Only SUCCESS and ERROR are acted on;
        // LOADING and other statuses fall into the empty branch.
        authRepository
            .auth(email, password)
            .doOnSubscribe { view?.showLoading() }
            .subscribe({ resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        // A SUCCESS without data starts none of the follow-up loads.
                        if (resource.data != null) {
                            // The token upload runs alongside the chain below, and its outcome
                            // never affects navigation.
                            sendNotificationToken()

                            // The nesting fixes the order: each load starts only after the
                            // previous one calls back.
                            loadUserInfo {
                                loadBuildings {
                                    loadTheme { theme ->
                                        view?.loadThemeImages(theme)
                                    }
                                }
                            }
                        }
                    }
                    // Resource errors reach the view through showError. Stream errors in the
                    // second handler are only logged.
                    Status.ERROR -> {
                        Timber.e(resource.error, "Unable to authorize")
                        view?.showError()
                    }
                    else -> {}
                }
            }, { Timber.e(it) })
    }

    override fun openSplash(backgroundBitmap: Bitmap?, logoBitmap: Bitmap?) {
        router.openMain(backgroundBitmap, logoBitmap)
        view?.hideLoading()
    }

    override fun handleForgotPasswordClick(email: String) {
        // The router opens verification on each emitted value, without checking its content. A
        // stream error is only logged, and no navigation happens.
        forgotPasswordRepository.requestCode(EmailRequestEntity(email))
            .subscribe({
                router.openVerifyAccount(email)
            }, { Timber.e(it) })
    }

    override fun handleCancelClick() {
        router.navigateBack()
    }

    /**
     * A success or error emission calls the callback, as does a stream error, so an
     * error never halts the login chain.
     */
    private fun loadBuildings(callback: () -> Unit) {
        buildingsPublicRepository
            .loadBuildings()
            .subscribe({ resource ->
                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    callback()
                }
            }, {
                Timber.e(it, "Unable to load buildings")
                callback()
            })
    }

    private fun loadUserInfo(callback: () -> Unit) {
        userInfoRepository
            .loadUserInfo()
            .skipWhile { it.status == com.brilatix.core.data.repository.Status.LOADING || (it.data == null && it.status != Status.ERROR) }
            .subscribe({ resource ->
                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    callback()
                }
            }, {
                Timber.e(it, "Unable to load user info")
                callback()
            })
    }

    private fun loadTheme(callback: (theme: ThemeEntity?) -> Unit) {
        buildingsPublicRepository
            .getDefaultBuilding()
            .flatMapObservable { building -> themeRepository.loadTheme(building.uuid ?: "") }
            .subscribe({ resource ->
                when (resource.status) {
                    // ERROR also calls back with whatever data it carries, so the view is asked to
                    // load images even after a theme failure. A stream error passes null the same
                    // way.
                    Status.SUCCESS, Status.ERROR -> callback(resource.data)
                    else -> {}
                }
            }, {
                Timber.e(it, "Unable to load theme")
                callback(null)
            })
    }

    @SuppressLint("HardwareIds")
    private fun sendNotificationToken() {
        // The token is fetched asynchronously. A failed fetch is only logged and never reaches the
        // view.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Get new FCM registration token
                    val token = task.result
                    // The token is paired with the device's ANDROID_ID as appUuid, and the
                    // server's reply is discarded.
                    userInfoRepository.sendDeviceTokens(
                        DeviceTokensRequestEntity(
                            token,
                            appUuid = Settings.Secure.getString(
                                context.contentResolver,
                                Settings.Secure.ANDROID_ID,
                            ),
                        ),
                    ).subscribe(
                        { /* ignore response */ },
                        { error -> Timber.e(error, "Unable to send device tokens") },
                    )
                } else {
                    Timber.e(task.exception, "Fetching FCM registration token failed")
                }
            }
    }
}
