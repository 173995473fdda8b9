/*
 * Closes the screen by finishing the activity that hosts the injected fragment; nothing happens
 * while the fragment is detached.
 */
package com.brilatix.modules.shuttle.routeinfo.router

import com.brilatix.modules.shuttle.routeinfo.contract.RouteInfoContract
import com.brilatix.modules.shuttle.routeinfo.view.RouteInfoFragment
import javax.inject.Inject

class RouteInfoRouter @Inject constructor(
        private val fragment: RouteInfoFragment
) : RouteInfoContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }

}
