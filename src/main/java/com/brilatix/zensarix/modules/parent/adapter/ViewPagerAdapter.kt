/*
 * Feeds a ViewPager2 two fixed pages, take-action and reports, and supplies each page's tab title.
 * Each title comes from the optional localized map first and falls back to the app's string
 * resources.
 */
package com.brilatix.zensarix.modules.parent.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.action.view.TakeActionFragment
import com.brilatix.zensarix.modules.reports.view.ReportsFragment

class ViewPagerAdapter(
    private val fragment: Fragment,
    private val localizedStrings: Map<String, String>?
) : FragmentStateAdapter(fragment) {

    companion object {
        private const val TABS_COUNT = 2
        private const val TAKE_ACTION_TAB_POSITION = 0
        private const val REPORTS_TAB_POSITION = 1
    }

    override fun getItemCount(): Int = TABS_COUNT

    /**
     * Any position other than 0 or 1 yields an empty plain Fragment instead of failing.
     */
    override fun createFragment(position: Int): Fragment = when(position) {
        TAKE_ACTION_TAB_POSITION -> TakeActionFragment.newInstance()
        REPORTS_TAB_POSITION -> ReportsFragment.newInstance()
        else -> Fragment()
    }

    /**
     * The map value is used only when the map exists and holds the key; otherwise the resource
     * string is used, and unknown positions give an empty string.
     */
    fun getPageTitle(position: Int): String = when(position) {
        TAKE_ACTION_TAB_POSITION -> localizedStrings?.get("safety_screen_take_action")
            ?: fragment.resources.getString(R.string.take_action)
        REPORTS_TAB_POSITION -> localizedStrings?.get("safety_screen_my_reports")
            ?: fragment.resources.getString(R.string.my_reports)
        else -> ""
    }

}
