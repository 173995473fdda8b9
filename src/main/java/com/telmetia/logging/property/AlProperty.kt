/*
 * Serializable key-value pairs plus a predicate that selects the log entries they apply to.
 */
package com.telmetia.logging.property

import com.telmetia.logging.entry.IAlEntry

import java.io.Serializable

class AlProperty(
    val pairs: Map<String, Serializable?>,
    val appliesToEntry: (IAlEntry) -> Boolean
)
