/*
 * Serializable card record with a fixed id and card number and a mutable state.
 */
package com.brilatix.mobileaccess.entities.mobileaccess

import com.brilatix.mobileaccess.modules.card.CardState

import java.io.Serializable

data class CardEntity(
    val id: String,
    val cardNumber: String,
    var state: CardState
): Serializable
