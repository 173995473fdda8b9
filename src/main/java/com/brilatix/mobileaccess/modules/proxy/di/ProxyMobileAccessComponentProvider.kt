/*
 * Lets a holder create the proxy screen's subcomponent for a given fragment instance.
 */
package com.brilatix.mobileaccess.modules.proxy.di

import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessFragment

interface ProxyMobileAccessComponentProvider {
    fun provideProxyMobileAccessComponent(fragment: ProxyMobileAccessFragment): ProxyMobileAccessComponent
}
