/*
 * Listener that Subject calls with each non-null value pushed, and once on subscribe if data
 * exists.
 */
package com.zensarix.reactive

interface Subscriber<in T> {

    fun onChange(data: T)

    companion object {

        fun <T> using(onChange: (T) -> Unit): Subscriber<T> {
            return object : Subscriber<T> {
                override fun onChange(data: T) {
                    onChange(data)
                }
            }
        }
    }
}
