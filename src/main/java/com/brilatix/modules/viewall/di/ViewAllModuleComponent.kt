/*
 * A Dagger component that injects ViewAllModuleFragment. It draws app-wide bindings from
 * AppComponent and screen bindings from ViewAllModuleModule.
 */
package com.brilatix.modules.viewall.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.viewall.view.ViewAllModuleFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class],
        modules = [(ViewAllModuleModule::class)])
interface ViewAllModuleComponent {
    fun inject(view: ViewAllModuleFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent,
                   @BindsInstance view: ViewAllModuleFragment): ViewAllModuleComponent
    }
}
