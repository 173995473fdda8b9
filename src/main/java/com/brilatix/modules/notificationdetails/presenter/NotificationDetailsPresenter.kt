/*
 * Holds a nullable view reference set by bindView and cleared by unbindView; loadNotification
 * forwards the entity unchanged to that view and does nothing while no view is bound.
 */
package com.brilatix.modules.notificationdetails.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.notification.NotificationsEntity
import com.brilatix.modules.notificationdetails.contract.NotificationDetailsContract
import com.brilatix.services.NotificationsRepository
import javax.inject.Inject

class NotificationDetailsPresenter @Inject constructor(
    private val router: NotificationDetailsContract.Router,
    private val notificationsRepository: NotificationsRepository
)  : NotificationDetailsContract.Presenter {

    private var view: NotificationDetailsContract.View?=null
    override fun onViewCreated() {
    }

    override fun loadNotification(item: NotificationsEntity) {
        view?.setNotification(item)
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // Unchecked cast: a view that does not implement the contract's View throws
        // ClassCastException here.
        this.view = view as NotificationDetailsContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun loadLocalization(keys: List<String>) {
    }
}
