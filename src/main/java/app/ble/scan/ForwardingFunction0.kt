package app.ble.scan

/**
 * A [Function0] that forwards to another [Function0].
 */
internal class ForwardingFunction0(val delegate: () -> Any?) : () -> Any? {
    override fun invoke(): Any? = delegate()
}
