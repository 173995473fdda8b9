/*
 * Declares lookups of localized text by key, delivering results through success callbacks.
 */
package com.brilatix.core.services

interface LocalizedStringsProvider {
	fun getValue(key: String, success: (value: String) -> Unit)

	fun getValues(keys: List<String>, success: (values: Map<String, String>) -> Unit)
}
