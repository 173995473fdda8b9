/*
 * Supplies a ReportsComponent bound to the given ReportsFragment instance.
 */
package com.brilatix.zensarix.modules.reports.di

import com.brilatix.zensarix.modules.reports.view.ReportsFragment

interface ReportsComponentProvider {
    fun provideReportsComponent(fragment: ReportsFragment): ReportsComponent
}
