/*
 * Dagger component scoped to one CompaniesFragment. It takes app-wide bindings from AppComponent
 * and adds CompaniesModule, and its factory binds the fragment instance so that inject can fill
 * the fragment's fields.
 */
package com.brilatix.modules.companies.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.companies.view.CompaniesFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [CompaniesModule::class]
)
interface CompaniesComponent {

    @Component.Factory
    interface Factory {
        fun create(
            appComponent: AppComponent,
            @BindsInstance fragment: CompaniesFragment
        ): CompaniesComponent
    }

    fun inject(fragment: CompaniesFragment)
}
