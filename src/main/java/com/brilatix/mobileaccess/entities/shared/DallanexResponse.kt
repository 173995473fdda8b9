/*
 * Bundles a response type with one pair of string parameters.
 */
package com.brilatix.mobileaccess.entities.shared

data class DallanexResponse(
	val type: DallanexResponseType,
	val params: Pair<String, String>
)
