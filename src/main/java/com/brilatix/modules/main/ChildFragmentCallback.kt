/*
 * Lets child fragments set the host's title, toolbar home button and drawer, and open a category's
 * full list.
 */
package com.brilatix.modules.main

import androidx.appcompat.widget.Toolbar

interface ChildFragmentCallback {
    fun setTitle(title: String)
    fun initDrawer(toolbar: Toolbar)
    fun enableHomeButton(toolbar: Toolbar)
    fun onViewAllClick(categoryName: String)
}
