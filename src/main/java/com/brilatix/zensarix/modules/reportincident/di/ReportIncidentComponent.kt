/*
 * Dagger subcomponent that injects a ReportIncidentFragment with ReportIncidentModule's bindings.
 * Its factory binds the fragment instance so that the fragment itself can be injected.
 */
package com.brilatix.zensarix.modules.reportincident.di

import com.brilatix.zensarix.modules.reportincident.view.ReportIncidentFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [ReportIncidentModule::class])
interface ReportIncidentComponent {

    fun inject(fragment: ReportIncidentFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: ReportIncidentFragment): ReportIncidentComponent
    }
}
