/*
 * Dagger module installed by DallanexComponent; it declares no bindings.
 */
package com.dallanex.kastlecontroller.di

import dagger.Module

@Module
abstract class DallanexModule {
}
