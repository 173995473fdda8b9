/*
 * Builds the fragment-scoped Dagger graph for the post details screen from the app component's
 * bindings plus this screen's module, then fills the fragment's injected fields.
 */
package com.brilatix.modules.communityforumpost.details.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.communityforumpost.details.view.CommunityForumPostFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [CommunityForumPostModule::class]
)
interface CommunityForumPostComponent {

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent?, @BindsInstance fragment: CommunityForumPostFragment): CommunityForumPostComponent
    }

    fun inject(communityForumPostFragment: CommunityForumPostFragment)
}
