/*
 * Lets the PIN screen ask its parent fragment to show the card screen.
 */
package com.brilatix.mobileaccess.modules.dallanex.pin

interface DallanexCardCommunicator {

    fun showCardFragment()
}
