/*
 * Dagger subcomponent for the reports screen. Its factory binds the ReportsFragment instance into
 * the graph, and inject fills that fragment's injected fields.
 */
package com.brilatix.zensarix.modules.reports.di

import com.brilatix.zensarix.modules.reports.view.ReportsFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [ReportsModule::class])
interface ReportsComponent {
    fun inject(fragment: ReportsFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: ReportsFragment): ReportsComponent
    }
}
