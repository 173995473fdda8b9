/*
 * Contract for anything that can build a GenericaComponent for a fragment.
 */
package com.renviren.di

import com.renviren.view.GenericaFragment

interface GenericaComponentProvider {
    fun provideGenericaComponent(
        fragment: GenericaFragment
    ): GenericaComponent
}
