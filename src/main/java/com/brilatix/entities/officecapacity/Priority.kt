/*
 * Closed set of three singleton priority levels, each holding its name as a string.
 */
package com.brilatix.entities.officecapacity

sealed class Priority(val priorityName: String) {

    object Low : Priority("Low")
    object Medium : Priority("Medium")
    object High : Priority("High")
}
