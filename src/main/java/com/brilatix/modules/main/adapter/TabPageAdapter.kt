/*
 * Pages fragments described by ScreenItem entries, and only the visible page is resumed. Each page
 * is built by class name through the FragmentManager's fragment factory and given that item's
 * arguments. The page most recently made primary is kept in currentFragment.
 */
package com.brilatix.modules.main.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.brilatix.modules.main.ScreenItem

import timber.log.Timber

class TabPageAdapter(private val fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var currentFragment: Fragment? = null

    private val items = mutableListOf<ScreenItem>()

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        // This is refreshed on every setPrimaryItem call and becomes null if the object is not a
        // Fragment.
        currentFragment = `object` as? Fragment
        super.setPrimaryItem(container, position, `object`)
    }

    override fun getItem(position: Int): Fragment {
        val fragment: Fragment
        try {
            fragment = fm.fragmentFactory
                .instantiate(TabPageAdapter::class.java.classLoader!!, items[position].fragmentName)
            fragment.arguments = items[position].fragmentArguments
        } catch (e: Fragment.InstantiationException) {
            Timber.e(e)
            return Fragment()
        }

        return fragment
    }

    override fun getCount(): Int {
        return items.size
    }

    fun setItems(items: Set<ScreenItem>) {
        // New items are appended to any already held, and the set's iteration order becomes the
        // page order.
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
