/*
 * Dagger component for the create screen, scoped to the fragment. It takes shared bindings from
 * AppComponent and its presenter and router from OfficeCapacityCreateModule. The factory must be
 * given both the AppComponent and the fragment.
 */
package com.brilatix.modules.officecapacitynative.create.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.officecapacitynative.create.view.OfficeCapacityCreateFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [OfficeCapacityCreateModule::class]
)
interface OfficeCapacityCreateComponent {

    fun inject(fragment: OfficeCapacityCreateFragment)

    @Component.Factory
    interface Factory {
        // BindsInstance puts this fragment into the graph, so scoped classes can receive it.
        fun create(
            component: AppComponent,
            @BindsInstance fragment: OfficeCapacityCreateFragment
        ): OfficeCapacityCreateComponent
    }
}
