/*
 * A Dagger component scoped to one fragment. It takes the app-wide AppComponent as a dependency,
 * along with the fragment itself, and injects that fragment with the presenter and router bindings
 * from SimpleWebViewModule.
 */
package com.brilatix.modules.webview.simple.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.webview.simple.view.SimpleWebViewFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    modules = [SimpleWebViewModule::class],
    dependencies = [AppComponent::class]
)
interface SimpleWebViewComponent {
    @Component.Factory
    interface Factory {
        /**
         * Binding the fragment as an instance lets SimpleWebViewRouter receive it through its
         * injected constructor.
         */
        fun create(
            appComponent: AppComponent,
            @BindsInstance fragment: SimpleWebViewFragment
        ): SimpleWebViewComponent
    }

    fun inject(fragment: SimpleWebViewFragment)
}
