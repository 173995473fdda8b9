/*
 * Defines the three roles of the notifications screen: the view shows lists, the empty state and a
 * badge, the presenter takes data and item clicks, and the router opens one notification's
 * details.
 */
package com.brilatix.modules.notifications.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.notification.NotificationsEntity

interface NotificationsContract {
    interface Presenter : BasePresenter {
        fun setNotifications(items: List<NotificationsEntity>)
        /**
         * sharedElements defaults to an empty map, so a click can open details with no
         * shared-element transition.
         */
        fun handleItemClick(notification: NotificationsEntity, sharedElements: Map<android.view.View, String> = emptyMap())
    }

    interface View : BaseView {
        fun setNotifications(items: List<NotificationsEntity>)
        fun showEmptyView()
        fun manageIconBadge(isVisible: Boolean)
    }

    interface Router : BaseRouter {
        fun openNotification(notification: NotificationsEntity, sharedElements: Map<android.view.View, String> = emptyMap())
    }
}
