package com.brilatix.macmanager.entities

/**
 * Pairs a MAC callback kind with one key/value parameter.
 */
data class MACResponse(
	val type: MACResponseType,
	val params: Pair<String, Any>
)
