/*
 * Inbound variant of the path screen: its path id is the inbound_id_format resource filled with
 * the route id, and newInstance stores the route under ROUTE_ENTITY for the base class to read.
 */
package com.brilatix.modules.shuttle.inboundoutbound.view

import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.entities.shuttle.RouteEntity

class InboundPathFragment : BasePathFragment() {

    override val pathId: String
        get() = getString(R.string.inbound_id_format, routeEntity?.id)

    override val pathName: String
        get() = getString(R.string.inbound)

    companion object {
        fun newInstance(routeEntity: RouteEntity?) =
            InboundPathFragment().apply {
                arguments = bundleOf(ROUTE_ENTITY to routeEntity)
            }
    }
}
