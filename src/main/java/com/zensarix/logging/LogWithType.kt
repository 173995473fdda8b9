/*
 * Log records that dispatch themselves: constructing an e or d sends it to Logger at once.
 */
package com.zensarix.logging

sealed class LogWithType private constructor(val tag: String, val message: String, val exception: Throwable? = null) {

    class e(
        tag: String,
        message: String,
        exception: Throwable? = null
    ) : LogWithType(tag, message, exception) {
        init {
            Logger.log(this)
        }
    }

    /**
     * d never carries an exception, so logd always receives null.
     */
    class d(
        tag: String,
        message: String
    ) : LogWithType(tag, message) {
        init {
            Logger.log(this)
        }
    }
}
