/*
 * Declares a source of named header values; getHeaders may throw IllegalAccessException.
 */
package com.brilatix.core.services

interface UniversalHeadersProvider {
	@Throws(IllegalAccessException::class)
	fun getHeaders(): Map<String, String>
}
