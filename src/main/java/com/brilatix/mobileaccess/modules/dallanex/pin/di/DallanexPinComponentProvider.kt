/*
 * The PIN fragment casts its application context to this to obtain its component.
 */
package com.brilatix.mobileaccess.modules.dallanex.pin.di

import com.brilatix.mobileaccess.modules.dallanex.pin.view.DallanexPinFragment

interface DallanexPinComponentProvider {
    fun provideDallanexPinComponent(fragment: DallanexPinFragment): DallanexPinComponent
}
