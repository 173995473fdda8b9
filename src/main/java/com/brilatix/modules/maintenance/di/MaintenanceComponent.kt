/*
 * Dagger component for the maintenance fragment, taking app-wide bindings from AppComponent and
 * the presenter and router from MaintenanceModule.
 */
package com.brilatix.modules.maintenance.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.maintenance.view.MaintenanceFragment

import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [AppComponent::class],
    modules = [MaintenanceModule::class]
)
@FragmentScope
interface MaintenanceComponent {

    /**
     * Binding the fragment as an instance lets MaintenanceRouter receive it through its
     * constructor.
     */
    @Component.Factory
    interface Factory {
        fun create(
            component: AppComponent,
            @BindsInstance fragment: MaintenanceFragment
        ): MaintenanceComponent
    }

    /**
     * Fields of the fragment are filled only once this is called.
     */
    fun inject(fragment: MaintenanceFragment)

}
