package app.ble.scan

/** Told of one event carrying a value of type [T]. */
interface EventCallback<T> {
    /**
     * The value may be null, so implementations must handle null.
     */
    fun onEvent(v: T?)
}
