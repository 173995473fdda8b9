/*
 * Closes the activity that hosts the switch fragment; if the fragment is detached, activity is
 * null and nothing is finished.
 */
package com.brilatix.mobileaccess.modules._switch.router

import com.brilatix.mobileaccess.modules._switch.contract.MobileAccessSwitchContract
import com.brilatix.mobileaccess.modules._switch.view.MobileAccessSwitchFragment
import javax.inject.Inject

class MobileAccessSwitchRouter @Inject constructor(
    private val fragment: MobileAccessSwitchFragment,
) : MobileAccessSwitchContract.Router {

    override fun finish() {
        fragment
            .activity
            ?.finish()
    }
}
