/*
 * Routes from the splash screen to each possible next screen by building the target fragment and
 * handing it to the hosting fragment's navigator; finish closes the hosting activity instead of
 * navigating.
 */
package com.brilatix.modules.splash.base.router

import android.os.Bundle
import android.view.View
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.modules.view.fragments.FragmentNavigator
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.maintenance.view.MaintenanceFragment
import com.brilatix.modules.signup.entercode.view.EnterCodeFragment
import com.brilatix.modules.splash.base.contract.BaseSplashContract
import com.brilatix.modules.sso.view.SsoSignInFragment
import com.brilatix.modules.updateblocker.view.UpdateBlockerFragment

/**
 * The given fragment must also implement FragmentNavigator, because every open method casts it and
 * would throw ClassCastException otherwise.
 */
abstract class BaseSplashRouter(
    private val fragment: BaseFragment<*, *>
): BaseSplashContract.Router {

    override fun openMain(sharedElements: Map<View, String>, bundle: Bundle) {
        // The bundle becomes MainFragment's arguments, and the shared-element map is passed along
        // for the transition into it.
        val mainFragment = MainFragment.newInstance().apply { arguments = bundle }
        (fragment as FragmentNavigator).navigateToFragment(mainFragment, sharedElements)
    }

    override fun openAuthorization() {
        (fragment as FragmentNavigator).navigateToFragment(EmailFragment.newInstance())
    }

    override fun openMaintenance() {
        (fragment as FragmentNavigator).navigateToFragment(MaintenanceFragment.newInstance())
    }

    override fun openUpdateBlocker() {
        (fragment as FragmentNavigator).navigateToFragment(UpdateBlockerFragment.newInstance())
    }

    override fun openSsoSignIn() {
        (fragment as FragmentNavigator).navigateToFragment(SsoSignInFragment.newInstance())
    }

    override fun openEnterCode() {
        (fragment as FragmentNavigator).navigateToFragment(EnterCodeFragment.newInstance())
    }

    override fun finish() {
        // If the fragment is no longer attached to an activity, the safe call skips this and
        // nothing is finished.
        fragment.activity?.finish()
    }
}
