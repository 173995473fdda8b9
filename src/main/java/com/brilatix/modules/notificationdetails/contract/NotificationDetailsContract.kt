/*
 * Declares the view, presenter and router roles for the notification details screen: the presenter
 * receives a notification and hands it to the view for display.
 */
package com.brilatix.modules.notificationdetails.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.notification.NotificationsEntity

interface NotificationDetailsContract {

    interface View : BaseView {
        fun setNotification(item: NotificationsEntity)
    }

    interface Presenter : BasePresenter {
        fun loadNotification(item: NotificationsEntity)
    }

    interface Router : BaseRouter
}
