package com.dallanex.kastlecontroller.di

/**
 * Exposes the subcomponent factory so the parent component can create DallanexComponent instances.
 */
interface DallanexInjectionsProvider {

    fun dallanexComponent(): DallanexComponent.Factory

}
