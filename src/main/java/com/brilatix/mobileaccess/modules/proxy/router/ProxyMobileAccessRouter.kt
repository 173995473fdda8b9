/*
 * Ends the flow by finishing whichever activity hosts the injected fragment.
 */
package com.brilatix.mobileaccess.modules.proxy.router

import androidx.fragment.app.FragmentActivity
import com.brilatix.mobileaccess.modules.proxy.contract.ProxyMobileAccessContract
import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessFragment
import javax.inject.Inject

class ProxyMobileAccessRouter @Inject constructor(
    private val fragment: ProxyMobileAccessFragment
) : ProxyMobileAccessContract.Router {
    override fun finish() {
        // A detached fragment has no activity, so the call then does nothing.
        fragment.activity?.finish()
    }
}
