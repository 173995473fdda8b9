/*
 * Expected of the application context, which the fragment casts to obtain its subcomponent for a
 * given fragment.
 */
package com.brilatix.mobileaccess.modules.dallanex.register.di

import com.brilatix.mobileaccess.modules.dallanex.register.view.DallanexRegisterFragment

interface DallanexRegisterComponentProvider {
    fun provideDallanexRegisterComponent(fragment: DallanexRegisterFragment): DallanexRegisterComponent
}
