/*
 * Dagger component that builds the SDK web view screen's graph from AppComponent and
 * SdkWebViewModule, with one graph per fragment.
 */
package com.brilatix.modules.webview.sdk.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.webview.sdk.view.SdkWebViewFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [SdkWebViewModule::class])
interface SdkWebViewComponent {

    @Component.Factory
    interface Factory {
        /**
         * The fragment is bound into the graph as an instance, so the graph has to be built here
         * before inject can run.
         */
        fun create(
            component: AppComponent,
            @BindsInstance fragment: SdkWebViewFragment
        ): SdkWebViewComponent
    }

    fun inject(sdkWebViewFragment: SdkWebViewFragment)
}
