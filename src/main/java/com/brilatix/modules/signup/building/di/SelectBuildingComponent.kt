package com.brilatix.modules.signup.building.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.signup.building.view.SelectBuildingFragment
import dagger.BindsInstance
import dagger.Component

/**
 * Fragment-scoped Dagger component for building selection. It takes app-wide dependencies from
 * AppComponent and the presenter and router bindings from SelectBuildingModule.
 */
@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [SelectBuildingModule::class])
interface SelectBuildingComponent {

    @Component.Factory
    interface Factory {
        /**
         * The fragment is bound as an instance, so anything in this graph may inject it directly.
         */
        fun create(
            component: AppComponent,
            @BindsInstance selectBuildingFragment: SelectBuildingFragment
        ): SelectBuildingComponent
    }

    /**
     * Fills the fragment's injected fields; call it before the fragment touches its presenter.
     */
    fun inject(selectBuildingFragment: SelectBuildingFragment)
}
