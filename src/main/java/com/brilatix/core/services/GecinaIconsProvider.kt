/*
 * Declares a lookup from an icon name to a nullable Int.
 */
package com.brilatix.core.services

interface GecinaIconsProvider {
    fun getIcon(name: String): Int?
}
