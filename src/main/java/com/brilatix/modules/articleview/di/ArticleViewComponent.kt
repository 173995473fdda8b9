/*
 * Dagger component with fragment scope that builds the article view graph from AppComponent
 * dependencies and ArticleViewModule bindings, then injects ArticleViewFragment.
 */
package com.brilatix.modules.articleview.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.articleview.view.ArticleViewFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [ArticleViewModule::class])
interface ArticleViewComponent {
    fun inject(articleViewFragment: ArticleViewFragment)

    @Component.Factory
    interface Factory {
        // @BindsInstance makes the passed fragment injectable inside this graph.
        fun create(component: AppComponent, @BindsInstance fragment: ArticleViewFragment): ArticleViewComponent
    }
}
