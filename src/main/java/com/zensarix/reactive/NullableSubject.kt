package com.zensarix.reactive

/**
 * Represents a Reactive Data Flow
 *
 * You are able to subscribe to updates as well as push new data
 *
 * Useful when wanting to maintain a synchronous call in an asynchronous world
 */
class NullableSubject<T>(f: ((T?) -> Unit)? = null) {

    private val subscribers = arrayListOf<NullableSubscriber<T?>>()

    var data: T? = null
        set(value) {
            field = value
            // Subscribers are notified on every assignment, even when the value has not changed,
            // and there is no locking.
            subscribers.forEach { it.onChange(field) }
        }

    init {
        f?.let {
            subscribe(NullableSubscriber.using { f(it) })
        }
    }

    fun subscribe(subscriber: NullableSubscriber<T?>): NullableSubscriber<T?> {
        subscribers.add(subscriber)
        // A new subscriber gets the current value right away only when it is not null.
        data?.let { subscriber.onChange(it) }
        return subscriber
    }

    fun unsubscribe(subscriber: NullableSubscriber<T?>) {
        subscribers.remove(subscriber)
    }

    fun unsubscribeAll() {
        subscribers.clear()
    }

    fun clear() {
        // Setting data to null still notifies every subscriber with null.
        data = null
    }
}
