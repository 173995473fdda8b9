package app.ble.scan

/**
 * A function that accepts every input.
 */
internal object AcceptAllPredicate : (Any?) -> Boolean {
    override fun invoke(t: Any?): Boolean = true
}
