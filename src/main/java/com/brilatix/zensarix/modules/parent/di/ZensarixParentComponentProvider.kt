/*
 * Builds the parent screen's Dagger component for a given fragment.
 */
package com.brilatix.zensarix.modules.parent.di

import com.brilatix.zensarix.modules.parent.view.ZensarixParentFragment

interface ZensarixParentComponentProvider {
    fun provideZensarixParentComponent(fragment: ZensarixParentFragment): ZensarixParentComponent
}
