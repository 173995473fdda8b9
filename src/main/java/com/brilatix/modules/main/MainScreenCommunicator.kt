package com.brilatix.modules.main

/**
 * Communicator is used for managing main screen deep link receivers.
 */
interface MainScreenCommunicator {
    /**
     * Sets the receiver for deep link callbacks on the main screen.
     */
    fun setMainDeepLinkHandler(handler: DeepLinkHandler)
}
