package com.brilatix.app.data.notifications.database

import com.brilatix.core.data.database.BaseConverters

/**
 * The notifications database stores its lists with the shared JSON list converters.
 */
typealias NotificationConverters = BaseConverters
