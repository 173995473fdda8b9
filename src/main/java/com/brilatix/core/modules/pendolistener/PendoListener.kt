/*
 * Contract whose initPendo takes a host fragment, a nullable user id, and visitor and account maps
 * whose values may be null.
 */
package com.brilatix.core.modules.pendolistener

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.modules.view.fragments.BaseFragment

interface PendoListener {

    fun initPendo(
        fragment: BaseFragment<BasePresenter, BaseView>,
        userUuid: String?,
        visitorData: Map<String, Any?>,
        accountData: Map<String, Any?>
    )
}
