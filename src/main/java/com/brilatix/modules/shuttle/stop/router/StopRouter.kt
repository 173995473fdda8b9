/*
 * Closes the stop screen by finishing the hosting activity; nothing happens if the fragment is no
 * longer attached.
 */
package com.brilatix.modules.shuttle.stop.router

import com.brilatix.modules.shuttle.stop.contract.StopContract
import com.brilatix.modules.shuttle.stop.view.StopFragment

import javax.inject.Inject

class StopRouter @Inject constructor(private val fragment: StopFragment) : StopContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }
}
