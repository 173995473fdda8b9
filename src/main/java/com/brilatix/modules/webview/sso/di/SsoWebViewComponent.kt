/*
 * Dagger component scoped to one fragment: the factory takes the application component and the
 * fragment instance, so the router can receive that fragment, and inject then fills the fragment's
 * fields.
 */
package com.brilatix.modules.webview.sso.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.webview.sso.view.SsoWebViewFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [SsoWebViewModule::class]
)
interface SsoWebViewComponent {

    @Component.Factory
    interface Factory {
        fun create(
            appComponent: AppComponent,
            @BindsInstance ssoWebViewFragment: SsoWebViewFragment
        ): SsoWebViewComponent
    }

    fun inject(fragment: SsoWebViewFragment)
}
