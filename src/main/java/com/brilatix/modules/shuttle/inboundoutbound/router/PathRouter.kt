/*
 * Turns presenter navigation requests into fragment transactions on the injected path fragment: a
 * stop tap opens StopFragment with the route, path id, path name and stop id.
 */
package com.brilatix.modules.shuttle.inboundoutbound.router

import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.modules.shuttle.inboundoutbound.contract.PathContract
import com.brilatix.modules.shuttle.inboundoutbound.view.BasePathFragment
import com.brilatix.modules.shuttle.stop.view.StopFragment
import javax.inject.Inject

class PathRouter @Inject constructor(
    private val fragment: BasePathFragment
) : PathContract.Router {

    override fun openStop(
        routeEntity: RouteEntity?,
        pathId: String,
        pathName: String,
        stopId: String?
    ) {
        // Replaces the current fragment rather than adding over it; Back returns to the paths.
        fragment.navigateToFragment(
            StopFragment.newInstance(routeEntity, pathId, pathName, stopId), addToBackStack = true
        )
    }

    override fun finish() {
        // When the fragment is detached, activity is null and nothing is finished.
        fragment.activity?.finish()
    }

}
