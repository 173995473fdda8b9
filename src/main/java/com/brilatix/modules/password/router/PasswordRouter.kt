/*
 * Turns the password screen's router calls into screen changes through the injected
 * PasswordFragment. openMain builds a SplashFragment with the two bitmaps in its arguments.
 * openVerifyAccount opens the account-verification screen with the email. finish and navigateBack
 * act on that same fragment or its activity.
 */
package com.brilatix.modules.password.router

import android.graphics.Bitmap
import android.os.Bundle
import com.brilatix.modules.forgotpassword.verify.view.ForgotPasswordVerifyAccountFragment
import com.brilatix.modules.password.contract.PasswordContract
import com.brilatix.modules.password.view.PasswordFragment
import com.brilatix.modules.splash.view.SplashFragment
import javax.inject.Inject

class PasswordRouter @Inject constructor(
    private val fragment: PasswordFragment
) : PasswordContract.Router {

    override fun openMain(backgroundBitmap: Bitmap?, logoBitmap: Bitmap?) {
        val fragment = SplashFragment.newInstance()
        fragment.arguments = Bundle().apply {
            putParcelable("backroundBitmap", backgroundBitmap)
            putParcelable("logoBitmap", logoBitmap)
        }
        // `this.fragment` is needed here because the local `fragment` shadows the injected
        // property.
        this.fragment.navigateToFragment(fragment)
    }

    override fun finish() {
        // If the fragment is no longer attached, `activity` is null and nothing is finished.
        fragment.activity?.finish()
    }

    override fun openVerifyAccount(email: String) {
        // Unlike openMain, this passes addToBackStack = true.
        fragment.navigateToFragment(ForgotPasswordVerifyAccountFragment.newInstance(email), addToBackStack = true)
    }

    override fun navigateBack() { fragment.handleBackButtonClick() }
}
