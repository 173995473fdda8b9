/*
 * Lists the two card states a status reply can carry.
 */
package com.brilatix.app.data.mobileaccess.entities

enum class CardStatus {
    ACTIVE, PENDING
}
