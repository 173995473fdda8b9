/*
 * Single-method contract: initAppboy takes a host fragment typed exactly as
 * BaseFragment<BasePresenter, BaseView>.
 */
package com.brilatix.core.modules.appboylistener

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.modules.view.fragments.BaseFragment

interface AppboyListener {

    fun initAppboy(fragment: BaseFragment<BasePresenter, BaseView>)
}
