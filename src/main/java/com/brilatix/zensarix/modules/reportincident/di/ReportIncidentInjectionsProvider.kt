/*
 * Exposes the factory that creates ReportIncidentComponent instances.
 */
package com.brilatix.zensarix.modules.reportincident.di

interface ReportIncidentInjectionsProvider {
    fun takeReportIncidentComponent(): ReportIncidentComponent.Factory
}
