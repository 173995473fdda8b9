/*
 * Binds the concrete router and presenter to their contract interfaces, so code that asks for an
 * interface gets these classes.
 */
package com.brilatix.modules.webview.sdk.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.webview.sdk.contract.SdkWebViewContract
import com.brilatix.modules.webview.sdk.presenter.SdkWebViewPresenter
import com.brilatix.modules.webview.sdk.router.SdkWebViewRouter

import dagger.Binds
import dagger.Module

@Module
abstract class SdkWebViewModule {

    /**
     * FragmentScope keeps one instance per component, so every injection of the interface within
     * that component gets the same instance.
     */
    @Binds
    @FragmentScope
    abstract fun bindRouter(router: SdkWebViewRouter): SdkWebViewContract.Router


    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: SdkWebViewPresenter): SdkWebViewContract.Presenter
}
