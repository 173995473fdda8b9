/*
 * Lets a host hand out the switch screen's subcomponent for a given fragment instance.
 */
package com.brilatix.mobileaccess.modules._switch.di

import com.brilatix.mobileaccess.modules._switch.view.MobileAccessSwitchFragment

interface MobileAccessSwitchComponentProvider {

    fun provideMobileAccessSwitchComponent(fragment: MobileAccessSwitchFragment): MobileAccessSwitchComponent
}
