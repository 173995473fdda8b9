/*
 * Handles navigation away from the routes screen. Opening a route pushes a PathsFragment built
 * from the item onto the given RoutesFragment's back stack. Finishing closes the host activity,
 * and does nothing if the fragment is detached.
 */
package com.brilatix.modules.shuttle.routes.router

import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.modules.shuttle.paths.view.PathsFragment
import com.brilatix.modules.shuttle.routes.contract.RoutesContract
import com.brilatix.modules.shuttle.routes.view.RoutesFragment
import javax.inject.Inject

class RoutesRouter @Inject constructor(
    private val fragment: RoutesFragment
): RoutesContract.Router {

    override fun openRoute(item: RouteEntity?) {
        fragment.navigateToFragment(PathsFragment.newInstance(item), addToBackStack = true)
    }

    override fun finish() {
        fragment.activity?.finish()
    }
}
