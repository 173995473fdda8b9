/*
 * Retrofit endpoint that POSTs a raw string body to the relative path url and emits the decoded
 * notification list once.
 */
package com.brilatix.app.data.notifications.services

import com.brilatix.app.data.notifications.entities.Notification
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface NotificationsApiService {
    @POST("url")
    fun getNotifications(@Body request: String): Single<List<Notification>>
}
