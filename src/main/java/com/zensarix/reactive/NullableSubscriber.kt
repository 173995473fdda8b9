/*
 * Listener NullableSubject calls on every data assignment, including null after clear.
 */
package com.zensarix.reactive

interface NullableSubscriber<in T> {

    fun onChange(data: T)

    companion object {

        // Adapts a lambda into a subscriber.
        fun <T> using(onChange: (T) -> Unit): NullableSubscriber<T> {
            return object : NullableSubscriber<T> {
                override fun onChange(data: T) {
                    onChange(data)
                }
            }
        }
    }
}
