/*
 * Maps the presenter and router contracts to their concrete classes for the fragment-scoped
 * component.
 */
package com.brilatix.modules.notificationssettings.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.notificationssettings.contract.NotificationsSettingsContract
import com.brilatix.modules.notificationssettings.presenter.NotificationsSettingsPresenter
import com.brilatix.modules.notificationssettings.router.NotificationsSettingsRouter
import dagger.Binds
import dagger.Module

@Module
abstract class NotificationsSettingsModule {

    /**
     * Fragment scope makes the component hand out one presenter and one router per component
     * instance, so every injection point in that graph shares them.
     */
    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: NotificationsSettingsPresenter): NotificationsSettingsContract.Presenter

    @Binds
    @FragmentScope
    abstract fun bindRouter(router: NotificationsSettingsRouter): NotificationsSettingsContract.Router
}
