/*
 * Dagger module that binds ReportIncidentRouter and ReportIncidentPresenter to their contract
 * interfaces. Injection points that ask for ReportIncidentContract.Router or Presenter receive
 * these concrete classes.
 */
package com.brilatix.zensarix.modules.reportincident.di

import com.brilatix.zensarix.modules.reportincident.contract.ReportIncidentContract
import com.brilatix.zensarix.modules.reportincident.presenter.ReportIncidentPresenter
import com.brilatix.zensarix.modules.reportincident.router.ReportIncidentRouter
import dagger.Binds
import dagger.Module

@Module
abstract class ReportIncidentModule {

    @Binds
    abstract fun bindRouter(router: ReportIncidentRouter): ReportIncidentContract.Router
    @Binds
    abstract fun bindPresenter(presenter: ReportIncidentPresenter): ReportIncidentContract.Presenter

}
