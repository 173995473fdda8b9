/*
 * Implements AppboyListener by reaching the application object through the fragment's host
 * activity and calling initAppboy on it as an HqoApplication.
 */
package com.brilatix.modules.appboylistenter

import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.appboylistener.AppboyListener
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.modules.view.fragments.BaseFragment
import javax.inject.Inject

class AppboyListenerImpl @Inject constructor() : AppboyListener {
    /**
     * requireActivity throws if the fragment is not attached to an activity, and the cast throws
     * ClassCastException if the application is not an HqoApplication.
     */
    override fun initAppboy(fragment: BaseFragment<BasePresenter, BaseView>) {
        (fragment
            .requireActivity()
            .application as HqoApplication)
            .initAppboy()
    }
}
