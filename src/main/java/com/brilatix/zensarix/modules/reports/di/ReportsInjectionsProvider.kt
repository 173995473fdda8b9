/*
 * Exposes the factory from which a ReportsComponent is created.
 */
package com.brilatix.zensarix.modules.reports.di

interface ReportsInjectionsProvider {
    fun takeReportsComponent(): ReportsComponent.Factory
}
