/*
 * Holds a card's display data; every field is nullable.
 */
package com.brilatix.app.data.proxysdk.entities

data class ProxyCardEntity(
    val cardNumber: String?,
    val photo: String?,
    val address: String?,
    val details: String?,
    val title: String?
)
