/*
 * Exposes the subcomponent factory so callers can create GenericaComponent instances.
 */
package com.renviren.di

interface GenericaInjectionsProvider {
    fun genericaComponent(): GenericaComponent.Factory
}
