/*
 * Contract for anything that can supply the parent component for a given fragment instance.
 */
package com.brilatix.mobileaccess.modules.parent.di

import com.brilatix.mobileaccess.modules.parent.view.MobileAccessParentFragment

interface MobileAccessParentComponentProvider {
    fun provideMobileAccessParentComponent(fragment: MobileAccessParentFragment): MobileAccessParentComponent
}
