/*
 * Builds the fragment-scoped Dagger graph for the reward screen. It takes shared bindings from
 * AppComponent and the RewardFragment instance supplied at creation, then injects the fragment's
 * fields.
 */
package com.brilatix.modules.reward.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.reward.view.RewardFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [RewardModule::class]
)
interface RewardComponent {

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: RewardFragment) : RewardComponent
    }

    fun inject(fragment: RewardFragment)

}
