package com.zensarix.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * This delegate allows the ability to use a mutable value while testing -- preventing issues
 * with final classes being final.
 *
 * NOTE: THIS IS SOLELY FOR USE IN TESTING
 *
 * @param backingField the default value
 * @param setter a lambda that allows developers to do something when the value changes
 */
class MutableOnlyIfTest<T>(var backingField: T, val setter: (T) -> Unit = {}) : ReadWriteProperty<Any?, T> {

    // Reads always return backingField, so outside tests the value stays at its constructor
    // default.
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = backingField

    // Outside a test, writes are silently ignored and setter is not called.
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (IfTestUtil.isThisATest()) {
            backingField = value
            // The setter runs only after backingField is updated, so it sees the new value.
            setter(value)
        }
    }
}
