/*
 * Dagger component for one OfficeCapacityFragment, drawing on AppComponent's exposed bindings and
 * on OfficeCapacityModule.
 */
package com.brilatix.modules.officecapacitynative.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.officecapacitynative.view.OfficeCapacityFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    modules = [OfficeCapacityModule::class],
    dependencies = [AppComponent::class]
)
interface OfficeCapacityComponent {
    @Component.Factory
    interface Factory {
        /**
         * The fragment is bound as an instance so the graph can inject it; callers create the
         * component, then call inject.
         */
        fun create(component: AppComponent, @BindsInstance fragment: OfficeCapacityFragment): OfficeCapacityComponent
    }

    fun inject(fragment: OfficeCapacityFragment)
}
