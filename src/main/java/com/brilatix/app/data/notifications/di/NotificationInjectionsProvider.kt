package com.brilatix.app.data.notifications.di

import com.brilatix.services.NotificationsRepository

/**
 * Declares the accessor that dependents use to obtain the NotificationsRepository.
 */
interface NotificationInjectionsProvider {
    fun notificationsRepository(): NotificationsRepository
}
