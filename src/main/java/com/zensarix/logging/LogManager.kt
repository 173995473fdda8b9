/*
 * Receiver that Logger forwards each debug or error record to.
 */
package com.zensarix.logging

interface LogManager {

    fun logd(tag: String, message: String, exception: Throwable?)

    fun loge(tag: String, message: String, exception: Throwable?)
}
