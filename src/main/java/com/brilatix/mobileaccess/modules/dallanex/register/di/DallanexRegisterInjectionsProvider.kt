/*
 * Exposes the factory that creates the registration subcomponent.
 */
package com.brilatix.mobileaccess.modules.dallanex.register.di

interface DallanexRegisterInjectionsProvider {
    fun dallanexRegisterComponent(): DallanexRegisterComponent.Factory
}
