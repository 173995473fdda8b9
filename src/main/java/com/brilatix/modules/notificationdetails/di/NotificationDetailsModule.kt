/*
 * Maps the contract's presenter and router interfaces to their concrete classes for the details
 * component.
 */
package com.brilatix.modules.notificationdetails.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.notificationdetails.contract.NotificationDetailsContract
import com.brilatix.modules.notificationdetails.presenter.NotificationDetailsPresenter
import com.brilatix.modules.notificationdetails.router.NotificationDetailsRouter
import dagger.Binds
import dagger.Module

@Module
abstract class NotificationDetailsModule {

    /**
     * Fragment scope gives one presenter and one router per component instance, so every injection
     * through that component gets the same object.
     */
    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: NotificationDetailsPresenter): NotificationDetailsContract.Presenter

    @Binds
    @FragmentScope
    abstract fun bindRouter(router: NotificationDetailsRouter): NotificationDetailsContract.Router
}
