/*
 * Builds a ReportIncidentComponent for the given fragment, for whichever host implements this
 * interface.
 */
package com.brilatix.zensarix.modules.reportincident.di

import com.brilatix.zensarix.modules.reportincident.view.ReportIncidentFragment

interface ReportIncidentComponentProvider {

    fun provideReportIncidentComponent(
            fragment: ReportIncidentFragment): ReportIncidentComponent
}
