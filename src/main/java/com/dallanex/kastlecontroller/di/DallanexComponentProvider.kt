/*
 * Lets a holder build a DallanexComponent for a given activity.
 */
package com.dallanex.kastlecontroller.di

import com.dallanex.kastlecontroller.DallanexActivity

interface DallanexComponentProvider {
    fun provideDallanexComponent(activity: DallanexActivity): DallanexComponent
}
