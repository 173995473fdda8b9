/*
 * Exposes the factory that creates the parent screen's Dagger subcomponent.
 */
package com.brilatix.zensarix.modules.parent.di

interface ZensarixParentInjectionsProvider {
    fun zensarixParentComponent(): ZensarixParentComponent.Factory
}
