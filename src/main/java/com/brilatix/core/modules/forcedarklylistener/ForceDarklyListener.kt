/*
 * Contract for a component that works from a host fragment. It can force a splash, create an
 * LDClient from user, building, email and mobile key values, or look up an existing client.
 */
package com.brilatix.core.modules.forcedarklylistener

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.launchdarkly.android.LDClient

interface ForceDarklyListener {

    fun forceSplash(fragment: BaseFragment<out BasePresenter, out BaseView>)
    fun startLaunchDarkly(
        fragment: BaseFragment<out BasePresenter, out BaseView>,
        userId: String,
        selectedBuildingUuid: String,
        primaryBuildingUuid: String,
        email: String,
        mobileKey: String
    ): LDClient

    /**
     * The return type is nullable, so callers must handle a missing client.
     */
    fun getLaunchDarkly(fragment: BaseFragment<out BasePresenter, out BaseView>): LDClient?
}
