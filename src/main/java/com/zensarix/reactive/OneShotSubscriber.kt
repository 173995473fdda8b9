/*
 * Marker subtype that Subject recognises to drop a subscriber after its first non-null value.
 */
package com.zensarix.reactive

interface OneShotSubscriber<in T> : Subscriber<T> {

    companion object {

        fun <T> using(onChange: (T) -> Unit): OneShotSubscriber<T> {
            return object : OneShotSubscriber<T> {
                override fun onChange(data: T) {
                    onChange(data)
                }
            }
        }
    }
}
