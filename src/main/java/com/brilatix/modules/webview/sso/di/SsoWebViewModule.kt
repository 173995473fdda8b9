/*
 * Binds the concrete presenter and router to their contract interfaces in fragment scope, so one
 * fragment's component hands the same presenter and router instance to every injection point.
 */
package com.brilatix.modules.webview.sso.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.webview.sso.contract.SsoWebViewContract
import com.brilatix.modules.webview.sso.presenter.SsoWebViewPresenter
import com.brilatix.modules.webview.sso.router.SsoWebViewRouter

import dagger.Binds
import dagger.Module

@Module
abstract class SsoWebViewModule {

    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: SsoWebViewPresenter): SsoWebViewContract.Presenter

    @Binds
    @FragmentScope
    abstract fun bindRouter(router: SsoWebViewRouter): SsoWebViewContract.Router
}
