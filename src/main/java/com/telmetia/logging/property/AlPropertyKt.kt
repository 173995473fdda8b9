/*
 * Merges the pairs of every property whose predicate accepts the entry into one map that keeps
 * insertion order. For a repeated key, the property iterated later wins. An empty set or no match
 * gives an empty map.
 */
@file:JvmName("AlPropertyKt")

package com.telmetia.logging.property

import com.telmetia.logging.entry.IAlEntry

import java.io.Serializable
import java.util.LinkedHashMap

fun Set<AlProperty>.consolidate(entry: IAlEntry): Map<String, Serializable?> {
    val map = LinkedHashMap<String, Serializable?>()
    this.forEach { property ->
        if (property.appliesToEntry(entry)) {
            for ((key, value) in property.pairs) {
                map[key] = value
            }
        }
    }
    return map
}
