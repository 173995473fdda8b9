/*
 * Dagger component that injects the community forum fragment, taking app-wide bindings from
 * AppComponent and the presenter and router bindings from CommunityForumViewModule, all in
 * fragment scope.
 */
package com.brilatix.modules.communityforum.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.communityforum.view.CommunityForumFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [CommunityForumViewModule::class]
)
interface CommunityForumViewComponent {

    @Component.Factory
    interface Factory {
        fun create(
            component: AppComponent,
            @BindsInstance fragment: CommunityForumFragment
        ): CommunityForumViewComponent
    }

    fun inject(fragment: CommunityForumFragment)
}
