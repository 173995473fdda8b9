/*
 * Lets a fragment pass an activate card click to its implementer.
 */
package com.brilatix.mobileaccess.modules._switch

interface MobileAccessSwitchCommunicator {
    fun onActivateCardClick()
}
