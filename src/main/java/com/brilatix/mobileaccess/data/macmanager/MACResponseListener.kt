package com.brilatix.mobileaccess.data.macmanager

import com.brilatix.mobileaccess.entities.shared.MACResponse

/**
 * Receives the results the MAC manager produces.
 */
interface MACResponseListener {
    /**
     * callback method to notify the listener that we got the callback from MAC
     */
    fun onReceived(response: MACResponse)
}
