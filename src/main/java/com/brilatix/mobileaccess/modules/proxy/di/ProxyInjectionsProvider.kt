/*
 * Exposes the factory that builds the proxy screen's Dagger subcomponent.
 */
package com.brilatix.mobileaccess.modules.proxy.di

interface ProxyInjectionsProvider {
    fun proxyComponent(): ProxyMobileAccessComponent.Factory
}
