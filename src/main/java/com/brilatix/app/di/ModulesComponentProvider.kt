/*
 * Implements GenericaComponentProvider by default, so implementers supply only appComponent; each
 * fragment is passed to create on what genericaComponent() returns.
 */
package com.brilatix.app.di

import com.renviren.di.GenericaComponent
import com.renviren.di.GenericaComponentProvider
import com.renviren.view.GenericaFragment

interface ModulesComponentProvider : GenericaComponentProvider {

    val appComponent: AppComponent

    override fun provideGenericaComponent(fragment: GenericaFragment): GenericaComponent =
        appComponent.genericaComponent().create(fragment)
}
