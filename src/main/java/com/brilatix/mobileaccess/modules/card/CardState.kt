/*
 * Card states that the adapter and view holder switch on.
 */
package com.brilatix.mobileaccess.modules.card

enum class CardState {
    GENERATING, READY, ACTIVE, DONE, GECINA
}
