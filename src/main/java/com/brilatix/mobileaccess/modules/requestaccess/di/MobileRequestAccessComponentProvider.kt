/*
 * Lets the fragment obtain its subcomponent, because the fragment casts the application context to
 * this type.
 */
package com.brilatix.mobileaccess.modules.requestaccess.di

import com.brilatix.mobileaccess.modules.requestaccess.view.RequestAccessFragment

interface MobileRequestAccessComponentProvider {

    fun provideRequestAccessComponent(fragment: RequestAccessFragment): RequestAccessComponent
}
