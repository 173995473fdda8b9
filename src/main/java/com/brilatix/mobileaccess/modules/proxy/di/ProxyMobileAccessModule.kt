/*
 * Binds the proxy screen's contract interfaces to concrete classes, so injecting Presenter or
 * Router yields those implementations.
 */
package com.brilatix.mobileaccess.modules.proxy.di

import com.brilatix.mobileaccess.modules.proxy.contract.ProxyMobileAccessContract
import com.brilatix.mobileaccess.modules.proxy.presenter.ProxyMobileAccessPresenter
import com.brilatix.mobileaccess.modules.proxy.router.ProxyMobileAccessRouter
import dagger.Binds
import dagger.Module

@Module
abstract class ProxyMobileAccessModule {
    @Binds
    abstract fun bindPresenter(presenter: ProxyMobileAccessPresenter): ProxyMobileAccessContract.Presenter

    @Binds
    abstract fun bindRouter(router: ProxyMobileAccessRouter): ProxyMobileAccessContract.Router
}
