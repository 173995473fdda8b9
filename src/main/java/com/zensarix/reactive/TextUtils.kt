/*
 * True for null or zero-length text; AnalyticsManager drops such reports.
 */
package com.zensarix.reactive

class TextUtils {

    companion object {
        @JvmStatic
        fun isEmpty(str: CharSequence?): Boolean {
            return str == null || str.isEmpty()
        }
    }
}
