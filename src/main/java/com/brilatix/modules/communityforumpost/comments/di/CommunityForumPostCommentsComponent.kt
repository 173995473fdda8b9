/*
 * Builds the fragment-scoped graph for the post comments screen. The factory takes an
 * AppComponent, whose exposed bindings become usable here, together with the fragment instance,
 * and inject then fills the fragment's injected members.
 */
package com.brilatix.modules.communityforumpost.comments.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.communityforumpost.comments.view.CommunityForumPostCommentsFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [CommunityForumPostCommentsModule::class]
)
interface CommunityForumPostCommentsComponent {

    @Component.Factory
    interface Factory {
        fun create(
            communityForumComponent: AppComponent,
            @BindsInstance view: CommunityForumPostCommentsFragment): CommunityForumPostCommentsComponent
    }

    fun inject(view: CommunityForumPostCommentsFragment)
}
