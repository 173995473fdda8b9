/*
 * Maps the contract's Presenter and Router interfaces to their concrete classes. Both bindings
 * carry FragmentScope, so within one component every request for either interface gets the same
 * instance.
 */
package com.brilatix.modules.webview.simple.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.webview.simple.contract.SimpleWebViewContract
import com.brilatix.modules.webview.simple.presenter.SimpleWebViewPresenter
import com.brilatix.modules.webview.simple.router.SimpleWebViewRouter
import dagger.Binds
import dagger.Module

@Module
abstract class SimpleWebViewModule {

    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: SimpleWebViewPresenter): SimpleWebViewContract.Presenter

    @Binds
    @FragmentScope
    abstract fun bindRouter(router: SimpleWebViewRouter): SimpleWebViewContract.Router
}
