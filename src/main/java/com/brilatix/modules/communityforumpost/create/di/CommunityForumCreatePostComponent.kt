/*
 * Dagger component for the create-post screen: it depends on the app-wide component, takes the
 * fragment as a bound instance, and injects that fragment.
 */
package com.brilatix.modules.communityforumpost.create.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.communityforumpost.create.view.CommunityForumCreatePostFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(modules = [CommunityForumCreatePostModule::class], dependencies = [AppComponent::class])
interface CommunityForumCreatePostComponent {
    @Component.Factory
    interface Factory {
        /**
         * Binding the fragment instance makes it injectable into the objects this component
         * builds.
         */
        fun create(component: AppComponent, @BindsInstance fragment: CommunityForumCreatePostFragment): CommunityForumCreatePostComponent
    }

    fun inject(createPostFragment: CommunityForumCreatePostFragment)
}
