/*
 * Dagger component that builds one company details graph per fragment from AppComponent's bindings
 * and CompanyDetailsModule.
 */
package com.brilatix.modules.companydetails.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.companydetails.view.CompanyDetailsFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [CompanyDetailsModule::class])
interface CompanyDetailsComponent {

    @Component.Factory
    interface Factory {
        /**
         * BindsInstance puts the fragment into the graph, which is how the router receives it.
         */
        fun create(appComponent: AppComponent, @BindsInstance companyDetailsFragment: CompanyDetailsFragment): CompanyDetailsComponent
    }

    fun inject(companyDetailsFragment: CompanyDetailsFragment)
}
