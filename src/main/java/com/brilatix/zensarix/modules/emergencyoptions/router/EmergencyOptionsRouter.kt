/*
 * Routes by closing the host activity of the injected fragment; finish does nothing while the
 * fragment has no activity.
 */
package com.brilatix.zensarix.modules.emergencyoptions.router

import com.brilatix.zensarix.modules.emergencyoptions.contract.EmergencyOptionsContract
import com.brilatix.zensarix.modules.emergencyoptions.view.EmergencyOptionsFragment

import javax.inject.Inject

class EmergencyOptionsRouter @Inject constructor(
    private val fragment: EmergencyOptionsFragment
) : EmergencyOptionsContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }
}
