/*
 * Builds a Dagger subcomponent that fills the proxy fragment's injected fields using its module's
 * presenter and router bindings.
 */
package com.brilatix.mobileaccess.modules.proxy.di

import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [ProxyMobileAccessModule::class])
interface ProxyMobileAccessComponent {
    fun inject(fragment: ProxyMobileAccessFragment)

    @Subcomponent.Factory
    interface Factory {
        // @BindsInstance adds the passed fragment to this subcomponent's graph, so injected
        // classes can request it.
        fun create(@BindsInstance fragment: ProxyMobileAccessFragment): ProxyMobileAccessComponent
    }
}
