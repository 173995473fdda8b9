/*
 * Maps the reports contract interfaces to concrete classes, so a request for
 * ReportsContract.Router or ReportsContract.Presenter gets the ReportsRouter or ReportsPresenter
 * that the graph provides.
 */
package com.brilatix.zensarix.modules.reports.di

import com.brilatix.zensarix.modules.reports.contract.ReportsContract
import com.brilatix.zensarix.modules.reports.presenter.ReportsPresenter
import com.brilatix.zensarix.modules.reports.router.ReportsRouter
import dagger.Binds
import dagger.Module

@Module
abstract class ReportsModule {
    @Binds
    abstract fun bindRouter(router: ReportsRouter): ReportsContract.Router

    @Binds
    abstract fun bindPresenter(presenter: ReportsPresenter): ReportsContract.Presenter
}
