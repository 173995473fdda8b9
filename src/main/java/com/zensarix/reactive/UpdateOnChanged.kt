package com.zensarix.reactive

/**
 * data starts null, so the first push runs f unless the value pushed is null.
 */
class UpdateOnChanged<T>(val f: (T) -> Unit) {
    var data: T? = null
        private set

    /**
     * Stores [value] if it differs from the current data and, when [shouldRun] is set,
     * passes it to [f]. Equal values are ignored.
     */
    fun push(
        value: T, // The new value
        shouldRun: Boolean = true // Whether [f] is invoked for a changed value
    ) {
        if (value != data) {
            // With shouldRun false the value is still stored, so a later push of the same value
            // will not run f.
            data = value

            if (shouldRun) {
                f(value)
            }
        }
    }
}
