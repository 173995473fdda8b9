/*
 * A mutable box for one value; empty() hands out one shared instance, cast to the wanted type,
 * whose value starts as null.
 */
package app.ble.scan

class ValueHolder<T> private constructor() {

    constructor(value: T): this() {

        this.value = value;
    }

    var value: T? = null;

    companion object {

        private val EMPTY_INSTANCE = ValueHolder<Any>();

        @JvmStatic
        fun <T> empty(): ValueHolder<T> {

            return (EMPTY_INSTANCE as ValueHolder<T>);
        }
    }
}
