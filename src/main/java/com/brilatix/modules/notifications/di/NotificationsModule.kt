/*
 * Maps the concrete presenter and router onto their contract interfaces, each under FragmentScope,
 * so one component instance hands out a single shared presenter and a single shared router.
 */
package com.brilatix.modules.notifications.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.notifications.contract.NotificationsContract
import com.brilatix.modules.notifications.presenter.NotificationsPresenter
import com.brilatix.modules.notifications.router.NotificationsRouter
import dagger.Binds
import dagger.Module

@Module
abstract class NotificationsModule {

    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: NotificationsPresenter): NotificationsContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: NotificationsRouter): NotificationsContract.Router
}
