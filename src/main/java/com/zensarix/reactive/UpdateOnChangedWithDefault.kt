/*
 * Holds a value and runs f only when push gets a value unequal to the current one and shouldRun is
 * true.
 */
package com.zensarix.reactive

class UpdateOnChangedWithDefault<T>(data: T, val f: (value: T) -> Unit) {
    var data: T = data
        private set

    fun push(value: T, shouldRun: Boolean = true) {
        if (value != data) {
            data = value
            if (shouldRun) {
                f(value)
            }
        }
    }
}
