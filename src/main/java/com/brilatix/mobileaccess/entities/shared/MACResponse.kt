package com.brilatix.mobileaccess.entities.shared

/**
 * Pairs a MAC callback kind with one key/value parameter.
 */
data class MACResponse(
	val type: MACResponseType,
	val params: Pair<String, String>
)
