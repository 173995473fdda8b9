/*
 * Closes the host activity of the injected fragment; when the fragment is not attached, activity
 * is null and finish does nothing.
 */
package com.brilatix.modules.notificationdetails.router

import com.brilatix.modules.notificationdetails.contract.NotificationDetailsContract
import com.brilatix.modules.notificationdetails.view.NotificationDetailsFragment
import javax.inject.Inject

 class NotificationDetailsRouter @Inject constructor(
private val fragment: NotificationDetailsFragment
) : NotificationDetailsContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }
}
