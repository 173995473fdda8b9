/*
 * Dagger component for the profile screen, scoped to a single fragment. It takes its shared
 * dependencies from the app-wide AppComponent. Its factory also binds the fragment instance, so
 * the router can receive that fragment as a constructor argument.
 */
package com.brilatix.modules.communityforumpost.profile.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.communityforumpost.profile.view.CommunityForumPostProfileFragment

import dagger.BindsInstance
import dagger.Component

@Component(
    modules = [CommunityForumPostProfileModule::class],
    dependencies = [AppComponent::class]
)
@FragmentScope
interface CommunityForumPostProfileComponent {
    fun inject(communityForumPostProfileFragment: CommunityForumPostProfileFragment)

    @Component.Factory
    interface Factory {
        fun create(
            appComponent: AppComponent,
            @BindsInstance communityForumPostProfileFragment: CommunityForumPostProfileFragment
        ): CommunityForumPostProfileComponent
    }
}
