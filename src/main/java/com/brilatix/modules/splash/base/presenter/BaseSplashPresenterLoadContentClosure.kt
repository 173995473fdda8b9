/*
 * Chooses the splash screen's first destination by checking blockers in a fixed order: maintenance
 * mode, then the update blocker, then the view's SSO flag, then the limited-SSO preference. Only
 * when none of these apply does it fetch the auth token. Both token consumers receive this closure
 * to reach the presenter and the navigation inputs.
 */
package com.brilatix.modules.splash.base.presenter

import android.graphics.Bitmap
import android.view.View

internal class BaseSplashPresenterLoadContentClosure(
    val presenter: BaseSplashPresenter<*>,
    val sharedElements: Map<View, String>,
    val backgroundBitmap: Bitmap?,
    val deeplinkParams: String?
) : () -> Unit {

    override fun invoke() {
        val maintenanceModeEnabled =
            presenter.sharedPreferences.getBoolean("MAINTENANCE_MODE", false)
        // The first match stops all later checks, so maintenance outranks the update blocker and
        // every SSO route.
        if (maintenanceModeEnabled) {
            presenter.router.openMaintenance()
        } else {
            val updateBlockerEnabled =
                presenter.sharedPreferences.getBoolean("UPDATE-BLOCKER", false)
            if (updateBlockerEnabled) {
                presenter.router.openUpdateBlocker()
            } else {
                // A null view does not equal true, so it falls through to the preference check.
                if (presenter.view?.getSsoSignInFlag() == true) {
                    presenter.router.openSsoSignIn()
                } else {
                    val isLimitedSsoEnabled =
                        presenter.sharedPreferences.getBoolean("enable_SSO_flow", false)
                    if (isLimitedSsoEnabled) {
                        presenter.router.openSsoSignIn()
                    } else {
                        presenter.authRepository.getAuthToken()
                            .subscribe(AuthTokenSuccessConsumer(this), AuthTokenErrorConsumer(this))
                    }
                }
            }
        }
    }
}
