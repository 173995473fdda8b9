/*
 * Connects fragments to app-wide services. forceSplash hands the host activity to
 * MainActivity.navigate. The two LaunchDarkly methods reach the LDClient that HqoApplication
 * holds, through the fragment's activity: one starts a client from user, building, email and key
 * values, and the other returns the client already held.
 */
package com.brilatix.modules.forcedarklylistener

import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.forcedarklylistener.ForceDarklyListener
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.modules.main.view.MainActivity
import com.launchdarkly.android.LDClient
import javax.inject.Inject

class ForceDarklyListenerImpl @Inject constructor() : ForceDarklyListener {
    override fun forceSplash(fragment: BaseFragment<out BasePresenter, out BaseView>) {
        MainActivity.navigate(fragment.activity)
    }

    override fun startLaunchDarkly(fragment: BaseFragment<out BasePresenter, out BaseView>, userId: String, selectedBuildingUuid: String, primaryBuildingUuid: String, email: String, mobileKey : String): LDClient {
        // requireActivity throws when the fragment has no activity, so this must only be called
        // while the fragment is attached.
        return (fragment.requireActivity().application as HqoApplication).startLaunchDarkly(userId, selectedBuildingUuid, primaryBuildingUuid, email, mobileKey)
    }

    override fun getLaunchDarkly(fragment: BaseFragment<out BasePresenter, out BaseView>): LDClient? {
        // A detached fragment, or one with no activity, yields null instead of reaching
        // requireActivity, so callers must handle a missing client.
        return if (fragment.activity == null || !fragment.isAdded) {
            null
        } else {
            (fragment.requireActivity().application as HqoApplication).launchDarkly
        }
    }
}
