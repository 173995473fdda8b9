/*
 * Closes the screen by finishing the host activity of the injected fragment. If the fragment is
 * not attached, activity is null and nothing happens.
 */
package com.brilatix.mobileaccess.modules.requestaccess.router

import com.brilatix.mobileaccess.modules.requestaccess.contract.RequestAccessContract
import com.brilatix.mobileaccess.modules.requestaccess.view.RequestAccessFragment

import javax.inject.Inject

class RequestAccessRouter @Inject constructor(
    private val fragment: RequestAccessFragment
) : RequestAccessContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }
}
