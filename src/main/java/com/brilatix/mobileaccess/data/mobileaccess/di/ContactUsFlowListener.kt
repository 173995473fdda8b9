/*
 * Callback contract through which the contact-us flow triggers sending its request.
 */
package com.brilatix.mobileaccess.data.mobileaccess.di

interface ContactUsFlowListener {
    fun sendRequest()
}
