/*
 * Declares notification loading, read-state toggling and lookup by numeric id. The lookup is an
 * Observable, so it may emit more than once.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.notification.NotificationsEntity
import io.reactivex.Completable
import io.reactivex.Observable

interface NotificationsRepository {

    fun loadNotifications(): Observable<Resource<List<NotificationsEntity>>>

    fun toggleNotificationRead(notification: NotificationsEntity): Completable

    fun getNotificationById(id: Long): Observable<NotificationsEntity>
}
