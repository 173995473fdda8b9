/*
 * Drives the notifications screen by loading notifications once the view is created and pushing
 * them to the bound view. On a click it may open details, then marks the item read and reloads the
 * list. The view reference lives only between bindView and unbindView, and every view call is
 * null-safe, so results that arrive after unbinding are dropped. setNotifications is the single
 * path that updates the list, the empty state and the badge together.
 */
package com.brilatix.modules.notifications.presenter

import android.view.View
import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.notification.NotificationsEntity
import com.brilatix.modules.notifications.contract.NotificationsContract
import com.brilatix.services.NotificationsRepository
import io.reactivex.ObservableSource
import timber.log.Timber
import javax.inject.Inject

class NotificationsPresenter @Inject constructor(
    private val router: NotificationsContract.Router,
    private val notificationsRepository: NotificationsRepository
) : NotificationsContract.Presenter {

    private var view: NotificationsContract.View? = null

    override fun handleItemClick(notification: NotificationsEntity, sharedElements: Map<View, String>) {
        // Details open only for notifications with an attachable, but every clicked item is still
        // marked read below.
        if (notification.attachable != null) {
            router.openNotification(notification, sharedElements)
        }
        // Notifications are reloaded only once the read toggle has completed
        notificationsRepository.toggleNotificationRead(notification)?.andThen(ObservableSource { observer ->
            notificationsRepository.loadNotifications().subscribe(observer)
        })?.subscribe({
            // If toggleNotificationRead returns null, the ?. chain skips both the toggle and the
            // reload. The ObservableSource lambda calls loadNotifications only when andThen
            // subscribes to it. Results whose status is not SUCCESS are ignored.
            if (Status.SUCCESS == it.status) {
                it.data?.let { updatedNotifications ->
                    Timber.d("Notification with id= ${notification.id} marked as read")
                    setNotifications(updatedNotifications)
                }
            }
        }, {
            Timber.e(it, "Unable to mark notification with id= ${notification.id} as read")
        })
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as NotificationsContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun loadLocalization(keys: List<String>) { }

    override fun onViewCreated() {
        notificationsRepository.loadNotifications().subscribe({
            it.data?.let { items ->
                setNotifications(items)
            }
        }, {
            Timber.e(it)
        })
        view?.manageIconBadge(true)
    }

    override fun setNotifications(items: List<NotificationsEntity>) {
        view?.setNotifications(items)
        if (items.isEmpty()) {
            view?.showEmptyView()
        }
        // The badge shows while any item has a null or blank readAt. For example, readAt values
        // [set, null] give true. An empty list gives false, so the badge hides.
        view?.manageIconBadge(items.any { it.readAt.isNullOrBlank() })
    }
}
