/*
 * Exposes the subcomponent factory, so callers can create one component per fragment.
 */
package com.brilatix.mobileaccess.modules.parent.di

interface MobileAccessParentInjectionsProvider {
    fun mobileAccessParentComponent(): MobileAccessParentComponent.Factory
}
