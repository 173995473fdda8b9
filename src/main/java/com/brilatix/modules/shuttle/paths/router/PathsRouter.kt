/*
 * Carries out navigation for the paths presenter through the host activity of the injected
 * fragment.
 */
package com.brilatix.modules.shuttle.paths.router

import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.modules.shuttle.paths.contract.PathsContract
import com.brilatix.modules.shuttle.paths.view.PathsFragment
import com.brilatix.modules.shuttle.routeinfo.view.RouteInfoActivity

import javax.inject.Inject

class PathsRouter @Inject constructor(
    private val fragment: PathsFragment
) : PathsContract.Router {

    /**
     * Does nothing when the fragment is detached, because activity is null then.
     */
    override fun finish() {
        fragment.activity?.finish()
    }

    /**
     * The host activity, which is null if the fragment is detached, and the route are passed to
     * RouteInfoActivity.navigate as they are.
     */
    override fun openRouteInfo(routeEntity: RouteEntity?) {
        RouteInfoActivity.navigate(fragment.activity, routeEntity)
    }
}
