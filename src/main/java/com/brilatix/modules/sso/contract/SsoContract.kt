/*
 * Declares the single sign-on contract. The presenter takes user actions such as choosing default
 * sign-in or an identity provider. The view shows the OIDC and SAML providers and the theme
 * images. The router moves to default sign-in, a provider's authorization link, sign-up, splash or
 * the policies screen.
 */
package com.brilatix.modules.sso.contract

import android.graphics.Bitmap

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.auth.SignupBuildingEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.entities.sso.OIDCProviderEntity
import com.brilatix.entities.sso.SamlProviderEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity

interface SsoContract {
    interface Presenter : BasePresenter {
        fun loadData(email: String)
        /**
         * Callers that pass only an email get needCreateAccount set to false.
         */
        fun handleDefaultSignInClick(email: String, needCreateAccount: Boolean = false)
        fun handleProviderClick(url: String?, redirectUrl: String?)
        fun handleRedirectLink(email: String?)
        fun openSplash(backgroundBitmap: Bitmap?, logoBitmap: Bitmap?)

    }

    interface View : BaseView {
        fun setData(
            oidcProviders: List<OIDCProviderEntity>?,
            samlProviders: List<SamlProviderEntity>?,
            ssoRequired: Boolean?
        )

        /**
         * Receives a URL that the view is expected to open or handle.
         */
        fun handleRedirectUrl(url: String)
        fun loadThemeImages(themeEntity: ThemeEntity?)
        fun showError()
    }

    interface Router : BaseRouter {
        fun goToDefaultSignIn(email: String)
        fun goToAuthorizationLink(url: String?, redirectUrl: String?)
        /**
         * Only email is required; buildings, guest and userInfoEntity default to null, false and
         * null.
         */
        fun goToSignUp(email: String, buildings: List<SignupBuildingEntity>? = null, guest: Boolean = false, userInfoEntity: UserInfoEntity? = null)
        fun goToSplash(backgroundBitmap: Bitmap?, logoBitmap: Bitmap?)

        fun goToPoliciesScreen(signUpEntity: SignUpEntity)
    }
}
