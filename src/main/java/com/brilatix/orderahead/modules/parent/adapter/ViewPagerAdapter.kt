/*
 * Supplies the two pages of a ViewPager2 owned by the given fragment: pick-up at position 0 and
 * delivery at position 1. FragmentStateAdapter calls createFragment whenever it needs a page for a
 * position.
 */
package com.brilatix.orderahead.modules.parent.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.brilatix.orderahead.modules.delivery.view.DeliveryFragment
import com.brilatix.orderahead.modules.pickup.view.PickUpFragment

class ViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment){

    override fun getItemCount(): Int {
        return TABS_COUNT
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            PICK_UP_TAB_POSITION -> {
                PickUpFragment.newInstance()
            }
            DELIVERY_TAB_POSITION -> {
                DeliveryFragment.newInstance()
            }
            else -> {
                // ViewPager2 only asks for positions below getItemCount, so this empty fragment is
                // just a fallback.
                Fragment()
            }
        }
    }

    companion object {
        private const val TABS_COUNT = 2
        private const val PICK_UP_TAB_POSITION = 0
        private const val DELIVERY_TAB_POSITION = 1
    }
}
