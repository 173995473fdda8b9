/*
 * Dagger subcomponent for the request-access screen: its factory binds the fragment instance,
 * which the router's constructor needs, and inject fills the fragment's fields.
 */
package com.brilatix.mobileaccess.modules.requestaccess.di

import com.brilatix.mobileaccess.modules.requestaccess.view.RequestAccessFragment

import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [RequestAccessModule::class])
interface RequestAccessComponent {

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: RequestAccessFragment): RequestAccessComponent
    }

    fun inject(fragment: RequestAccessFragment)
}
