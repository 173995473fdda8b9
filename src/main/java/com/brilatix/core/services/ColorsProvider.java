package com.brilatix.core.services

/**
 * Supplies a color as an Int.
 */
interface ColorsProvider {
	fun getDefaultTextColor(): Int
}
