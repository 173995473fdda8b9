/*
 * Declares one no-argument callback for implementations to send a request.
 */
package com.brilatix.core.di

interface ContactUsFlowListener {
    fun sendRequest()
}
