/*
 * Gives a ViewPager2 one MenuFragment page per category. Every page gets the same vendor and menu
 * identifiers, plus the id and title of its own category.
 */
package com.brilatix.orderahead.modules.mainmenu.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.brilatix.orderahead.entities.category.CategoryEntity
import com.brilatix.orderahead.modules.menu.view.MenuFragment

class MenuViewPagerAdapter(fragment: Fragment, private val vendorUuid: String?, private val vendorTitle: String?,
                           private val categories: List<CategoryEntity>, private val menuId: String?) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = categories.size

    /**
     * FragmentStateAdapter calls this for positions 0 until getItemCount. A category with null
     * displayInfo yields a null categoryName instead of failing.
     */
    override fun createFragment(position: Int): Fragment {
        val categoryId = categories[position].id
        val categoryName = categories[position].displayInfo?.title
        return MenuFragment.newInstance(vendorUuid, vendorTitle, menuId, categoryId, categoryName)
    }
}
