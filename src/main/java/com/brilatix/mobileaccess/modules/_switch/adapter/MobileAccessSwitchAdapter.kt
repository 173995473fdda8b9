/*
 * Feeds a ViewPager2 with three onboarding slides, each a fresh child fragment that receives the
 * same localized-string map through withTexts and keeps it in its arguments. Positions 0, 1 and 2
 * map to the unlock, quick-access and having-trouble slides, and any other position yields an
 * empty Fragment.
 */
package com.brilatix.mobileaccess.modules._switch.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.brilatix.mobileaccess.modules._switch.child.HavingTroubleFragment
import com.brilatix.mobileaccess.modules._switch.child.MagicallyUnlockFragment
import com.brilatix.mobileaccess.modules._switch.child.QuickAccessFragment

class MobileAccessSwitchAdapter(
    fragment: Fragment,
    private val localizedStrings: Map<String, String>?,
) :
    FragmentStateAdapter(fragment) {
    override fun getItemCount() = TOTAL_COUNT

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            MAGICALLY_UNLOCK_POSITION -> {
                MagicallyUnlockFragment().withTexts(localizedStrings)
            }
            QUICK_ACCESS_POSITION -> {
                QuickAccessFragment().withTexts(localizedStrings)
            }
            HAVING_TROUBLE_POSITION -> {
                HavingTroubleFragment().withTexts(localizedStrings)
            }
            else -> Fragment()
        }
    }

    companion object {
        /**
         * Must stay equal to the number of position constants. A larger value would page into the
         * else branch and show blank slides.
         */
        const val TOTAL_COUNT = 3
        const val MAGICALLY_UNLOCK_POSITION = 0
        const val QUICK_ACCESS_POSITION = 1
        const val HAVING_TROUBLE_POSITION = 2
    }
}
