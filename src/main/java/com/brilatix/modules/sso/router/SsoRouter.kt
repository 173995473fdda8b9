/*
 * Routes the SSO sign-in screen to its next destinations: it pushes fragments through the injected
 * SsoSignInFragment, starts the sign-up activity, or opens the SSO web view activity and hands the
 * redirect URL it returns back to that fragment. The fragment is the only state the router holds,
 * and the calls that go through fragment.activity do nothing when the fragment has no activity.
 */
package com.brilatix.modules.sso.router

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import com.brilatix.entities.auth.SignupBuildingEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.password.view.PasswordFragment
import com.brilatix.modules.signup.building.view.SignUpActivity
import com.brilatix.modules.signup.policies.view.PoliciesFragment
import com.brilatix.modules.splash.view.SplashFragment
import com.brilatix.modules.sso.contract.SsoContract
import com.brilatix.modules.sso.view.SsoSignInFragment
import com.brilatix.modules.webview.sso.view.SsoWebViewActivity
import javax.inject.Inject

class SsoRouter @Inject constructor(
    private val fragment: SsoSignInFragment
) : SsoContract.Router {

    override fun goToPoliciesScreen(signUpEntity: SignUpEntity) {
        fragment.navigateToFragment(PoliciesFragment.newInstance(signUpEntity), addToBackStack = true)
    }

    override fun goToAuthorizationLink(url: String?, redirectUrl: String?) {
        fragment.activity?.apply {
            // The web view hands back the full redirect URL once the SSO flow completes
            // Registered by key, which (unlike registerForActivityResult) is allowed on a started
            // activity; the launcher unregisters itself once the result is in.
            lateinit var launcher: ActivityResultLauncher<Intent>
            // The result callback unregisters the launcher first, so it is released whether the
            // flow succeeded, was cancelled or returned no data.
            launcher = activityResultRegistry.register("sso_authorization", ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                launcher.unregister()
                // Only an OK result that carries the "full_redirect_url" extra reaches the
                // fragment. A cancelled flow, or one without that extra, is dropped without
                // notice.
                if (result.resultCode == Activity.RESULT_OK) {
                    val fullRedirectUrl = result.data?.getStringExtra("full_redirect_url")
                    fullRedirectUrl?.let {
                        fragment.handleRedirectUrl(it)
                    }
                }
            }

            // The keys below have to match the ones
            // SsoWebViewActivity reads, or the web view starts with no URL to load.
            launcher.launch(
                SsoWebViewActivity.getIntent(this, bundleOf(
                "SsoWebViewFragment.ARGUMENT_URL_TO_LOAD" to url,
                "SsoWebViewFragment.ARGUMENT_REDIRECT_URL_TO_LOAD" to redirectUrl)))
        }
    }

    override fun finish() {
        fragment.activity?.finish()
    }

    override fun goToDefaultSignIn(email: String) {
        fragment.navigateToFragment(PasswordFragment.getInstance(email), addToBackStack = true)
    }

    override fun goToSignUp(
        email: String,
        buildings: List<SignupBuildingEntity>?,
        guest: Boolean,
        userInfoEntity: UserInfoEntity?
    ) {
        // The bare true is passed by position between guest and userInfoEntity, so check
        // navigate's parameter order before reordering these arguments.
        SignUpActivity.navigate(
            fragment.activity,
            email,
            buildings,
            guest,
            true,
            userInfoEntity
        )
    }

    override fun goToSplash(backgroundBitmap: Bitmap?, logoBitmap: Bitmap?) {
        // This local val shadows the injected property, which is why the navigation call below has
        // to use this.fragment.
        val fragment = SplashFragment.newInstance().apply {
            arguments = Bundle().apply {
                // These keys have to match the ones SplashFragment reads, spelled exactly as
                // written here. Either bitmap may be null.
                putParcelable("backroundBitmap", backgroundBitmap)
                putParcelable("logoBitmap", logoBitmap)
            }
        }
        this.fragment.navigateToFragment(fragment)
    }
}
