/*
 * The fragment casts its application context to this type to get its subcomponent.
 */
package com.brilatix.zensarix.modules.emergencyoptions.di

import com.brilatix.zensarix.modules.emergencyoptions.view.EmergencyOptionsFragment

interface EmergencyOptionsComponentProvider {

    fun provideEmergencyOptionsComponent(fragment: EmergencyOptionsFragment): EmergencyOptionsComponent
}
