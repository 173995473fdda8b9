/*
 * Exposes the factory from which the switch subcomponent is created.
 */
package com.brilatix.mobileaccess.modules._switch.di

interface MobileAccessSwitchInjectionsProvider {
    fun mobileAccessSwitchComponent(): MobileAccessSwitchComponent.Factory
}
