package com.brilatix.app.data.notifications.repositories

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.notifications.database.dao.NotificationDao
import com.brilatix.app.data.notifications.database.entities.NotificationDb
import com.brilatix.app.data.notifications.services.NotificationsApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.notification.NotificationsEntity
import com.brilatix.services.NotificationsRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * The server's list decides which notifications exist. The device decides which of them are read.
 */
class NotificationsRepositoryImpl @Inject constructor(
    private val context: Context,
    private val service: NotificationsApiService,
    private val notificationDb: NotificationDao
) : NotificationsRepository {

    /**
     * The stored notifications, then the server's. The read mark is kept on the device: a
     * notification already stored keeps its read time when the list is refreshed.
     */
    override fun loadNotifications(): Observable<Resource<List<NotificationsEntity>>> =
        object : NetworkBoundResource<Unit, List<NotificationsEntity>>() {
            override val localResourceBinder = object : LocalResourceBinder<Unit, List<NotificationsEntity>> {
                override fun getResourceObservable(query: Unit): Observable<List<NotificationsEntity>> =
                    Observable.fromCallable { notificationDb.readResource().map { it.toDomainEntity() } }

                // Saves the server's list while keeping each stored row's read time.
                override fun saveResource(query: Unit, resource: List<NotificationsEntity>): Single<Long> =
                    Single.fromCallable {
                        // The read times are collected before the clear below. Reading them
                        // afterwards would find nothing and lose every read mark.
                        val readTimes = notificationDb.getNotifications().associate { it.id to it.readAt }
                        // containsKey also copies a stored null. For example, a stored id 7 with
                        // no read time stays unread even if the server sends one for it.
                        val rows = resource.map { entity ->
                            NotificationDb(entity.toDataEntity()).also { row ->
                                if (readTimes.containsKey(row.id)) row.readAt = readTimes[row.id]
                            }
                        }
                        // Clearing before saving drops notifications the server no longer sends,
                        // together with their read marks.
                        notificationDb.clearNotificationsDatabase()
                        // The result is the number of rows saved.
                        notificationDb.saveResource(rows).size.toLong()
                    }
            }
            override val remoteResourceBinder = object : RemoteResourceBinder<Unit, List<NotificationsEntity>> {
                override fun getResourceObservable(query: Unit): Observable<List<NotificationsEntity>> =
                    service.getNotifications("notifications ${token()}")
                        .map { list ->
                            // The server's list goes out with the read times kept on the device.
                            val readTimes = notificationDb.getNotifications().associate { it.id to it.readAt }
                            // The same read times are applied here, so the emitted list matches
                            // what saveResource will store.
                            list.map { it.toDomainEntity() }
                                .map { if (readTimes.containsKey(it.id)) it.copy(readAt = readTimes[it.id]) else it }
                        }
                        .toObservable()
            }
        }.fetchResource(Unit)

    /**
     * Marks an unread notification read now, and a read one unread.
     */
    override fun toggleNotificationRead(notification: NotificationsEntity): Completable =
        Completable.fromAction {
            // Both null and empty count as unread. An empty string is what marks a notification
            // unread again.
            val readAt = if (notification.readAt.isNullOrEmpty()) now() else ""
            notificationDb.setNotificationReadDateTime(notification.id, readAt)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Reads one stored notification on the io thread.
     */
    override fun getNotificationById(id: Long): Observable<NotificationsEntity> =
        Observable.fromCallable { notificationDb.getNotificationById(id).toDomainEntity() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The request names what it asks for, then carries the signed-in user's token.
     */
    private fun token(): String =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .getString(context.getString(R.string.auth_token), "").orEmpty()

    /**
     * Always formatted in UTC with milliseconds and a literal Z. Locale.US keeps the digits ASCII
     * whatever the device language.
     */
    private fun now(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date())
}
