/*
 * Supplies a two-page pager with an outbound page at position 0 and an inbound page at position 1,
 * both built from the same optional route. Tab titles come from the host fragment's resources, so
 * getPageTitle and createFragment must use the same position constants to keep each title on its
 * page.
 */
package com.brilatix.modules.shuttle.paths.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.brilatix.R
import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.modules.shuttle.inboundoutbound.view.InboundPathFragment
import com.brilatix.modules.shuttle.inboundoutbound.view.OutboundPathFragment

class PathsViewPagerAdapter(
    private val fragment: Fragment,
    private val route: RouteEntity?
): FragmentStateAdapter(fragment) {

    companion object {
        private const val TABS_COUNT = 2
        private const val OUTBOUND_TAB_POSITION = 0
        private const val INBOUND_TAB_POSITION = 1
    }

    /**
     * Any position outside 0 and 1 gets an empty Fragment, but getItemCount of 2 keeps the pager
     * from asking for one.
     */
    override fun createFragment(position: Int) =
        when (position) {
            OUTBOUND_TAB_POSITION -> OutboundPathFragment.newInstance(route)
            INBOUND_TAB_POSITION -> InboundPathFragment.newInstance(route)
            else -> Fragment()
        }

    fun getPageTitle(position: Int): String {
        return when (position) {
            OUTBOUND_TAB_POSITION -> fragment.resources.getString(R.string.outbound)
            INBOUND_TAB_POSITION -> fragment.resources.getString(R.string.inbound)
            else -> ""
        }
    }

    override fun getItemCount(): Int = TABS_COUNT
}
