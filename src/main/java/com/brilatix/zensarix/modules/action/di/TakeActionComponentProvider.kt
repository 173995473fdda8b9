/*
 * A hook that supplies a TakeActionComponent for a given TakeActionFragment.
 */
package com.brilatix.zensarix.modules.action.di

import com.brilatix.zensarix.modules.action.view.TakeActionFragment

interface TakeActionComponentProvider {
    fun provideTakeActionComponent(fragment: TakeActionFragment): TakeActionComponent
}
