package app.ble.scan

/**
 * A transformer that handles each item on its own and drops the items it maps to null.
 */
interface BatchingSink : ItemTransformer {
    /**
     * Process a single item; null removes it from the result.
     */
    fun process(item: ConfigSource): ConfigSource?

    /**
     * Applies [process] to every item and keeps the non-null results.
     */
    override fun transform(items: Iterable<ConfigSource>): List<ConfigSource> =
            items.mapNotNull { process(it) }
}
