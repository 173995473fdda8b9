package com.zensarix.delegates

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * This delegate allows [testValue] to be used if the app is currently being tested
 *
 * @property testValue value used while testing
 * @property ifNot value used if not testing
 */
class IfTest<T>(private val testValue: T, private val ifNot: T) : ReadOnlyProperty<Any?, T> {

    /**
     * The test check runs on every read, so the delegate never caches a value.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (IfTestUtil.isThisATest()) {
        true -> testValue
        false -> ifNot
    }
}
