package com.brilatix.macmanager.data

import com.brilatix.macmanager.entities.MACResponse

/**
 * Receives the results the MAC manager produces.
 */
interface MACResponseListener {
    /**
     * callback method to notify the listener that we got the callback from MAC
     */
    fun onReceived(response: MACResponse)
}
