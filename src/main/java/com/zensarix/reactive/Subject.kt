package com.zensarix.reactive

/**
 * 1. Represents a Reactive Data Flow
 * 2. You can subscribe to updates
 * 3. You can push new data
 * 4. Useful when wanting to maintain a synchronous call in an asynchronous world
 */
class Subject<T>(f: ((T) -> Unit)? = null) {

    private val subscribers = arrayListOf<Subscriber<T>>()
    val lock: Any = Any()

    /**
     * Null never replaces the stored value, so once data is set it stays non-null.
     */
    var data: T? = null
        set(value) {
            synchronized(lock) {
                if (value != null) field = value
                // A null push notifies nobody, so one-shot subscribers are kept until they
                // get a value.
                subscribers.forEach { if (value != null) it.onChange(value) }
                // filter builds a copy first, so removing from the list does not break iteration.
                if (value != null) subscribers.filter { it is OneShotSubscriber<*> }.forEach { unsubscribe(it) }
            }
        }

    init {
        f?.let {
            subscribe(Subscriber.using { f(it) })
        }
    }

    fun push(data: T): Subject<T> {
        this.data = data
        return this
    }
    
    fun pushIfEmpty(data: T): Subject<T> {
        // The check and the set use the lock separately, so two racing callers can both push.
        if (this.data == null) this.data = data
        return this
    }

    fun subscribe(subscriber: Subscriber<T>): Subscriber<T> {
        synchronized(lock) {
            subscribers.add(subscriber)
            // A one-shot subscriber that arrives after data is set gets the current value and is
            // removed at once.
            data?.let {
                subscriber.onChange(it)
                if (subscriber is OneShotSubscriber<*>)
                    unsubscribe(subscriber)
            }
        }
        return subscriber
    }

    fun unsubscribe(subscriber: Subscriber<T>) {
        synchronized(lock) {
            subscribers.remove(subscriber)
        }
    }

    fun unsubscribeAll() {
        synchronized(lock) {
            subscribers.clear()
        }
    }

    fun clear() {
        // Because null assignments are ignored, this leaves data as it was.
        data = null
    }
}
