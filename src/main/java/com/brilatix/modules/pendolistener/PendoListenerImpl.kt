/*
 * Hands Pendo setup from a fragment to the application object by reaching the host activity's
 * application, casting it to HqoApplication and passing the user id and both data maps on
 * unchanged.
 */
package com.brilatix.modules.pendolistener

import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.pendolistener.PendoListener
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.modules.view.fragments.BaseFragment
import javax.inject.Inject

/**
 * Implementation of the [PendoListener] interface/service
 */
class PendoListenerImpl @Inject constructor() : PendoListener {

    override fun initPendo(
            fragment: BaseFragment<BasePresenter, BaseView>,
            userUuid: String?,
            visitorData: Map<String, Any?>,
            accountData: Map<String, Any?>
    ) {

        // requireActivity throws if the fragment is not attached to an activity, and the cast
        // throws if the application is another class.
        val hqoApplication = fragment.requireActivity().application as HqoApplication

        hqoApplication.initPendo(userUuid, visitorData, accountData)
    }
}
