package com.ixtarex.stidcontroller.data.macmanager

import com.ixtarex.stidcontroller.entities.shared.MACResponse

interface MACResponseListener {
  /**
   * Callback for responses delivered outside the returned Singles.
   */
  fun onReceived(response: MACResponse)
}
