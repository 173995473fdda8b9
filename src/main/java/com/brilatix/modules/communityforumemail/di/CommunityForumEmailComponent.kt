/*
 * Builds the fragment-scoped Dagger graph that injects the email fragment, taking shared
 * dependencies from the app component and presenter and router bindings from the module.
 */
package com.brilatix.modules.communityforumemail.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.communityforumemail.view.CommunityForumEmailFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    modules = [CommunityForumEmailModule::class],
    dependencies = [AppComponent::class]
)
interface CommunityForumEmailComponent {

    fun inject(fragment: CommunityForumEmailFragment)

    @Component.Factory
    interface Factory {
        // Binding the fragment instance here lets the router receive it through its constructor.
        fun create(
            component: AppComponent,
            @BindsInstance fragment: CommunityForumEmailFragment
        ): CommunityForumEmailComponent
    }
}
