package com.dallanex.kastlecontroller

import com.brilatix.mobileaccess.entities.shared.DallanexResponse

/**
 * Callback that receives each DallanexResponse produced by the controller.
 */
interface DallanexResponseListener {
    fun onReceived(response: DallanexResponse)
}
