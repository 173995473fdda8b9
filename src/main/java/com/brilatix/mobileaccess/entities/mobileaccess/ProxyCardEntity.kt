/*
 * Holds a card's five display fields, all nullable, with no conversion.
 */
package com.brilatix.mobileaccess.entities.mobileaccess

data class ProxyCardEntity(
    val cardNumber: String?,
    val photo: String?,
    val address: String?,
    val details: String?,
    val title: String?
)
