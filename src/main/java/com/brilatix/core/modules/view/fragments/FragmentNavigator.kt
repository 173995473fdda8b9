/*
 * Contract that a hosting activity implements so fragments can navigate, show progress and style
 * the status bar.
 */
package com.brilatix.core.modules.view.fragments

import android.view.View
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment

interface FragmentNavigator {

    /**
     * By default the call uses no shared elements and does not add to the back stack.
     */
    fun navigateToFragment(fragment: Fragment, sharedElements: Map<View, String> = emptyMap(), addToBackStack: Boolean = false)
    fun setDarkSystemBar(isDark:Boolean)
    /**
     * With no arguments, this shows progress without registering a consumer.
     */
    fun showActivityProgress(show:Boolean = true, consumer: Any? = null)
    fun isActivityProgressShown():Boolean
    fun setStatusBarColor(@ColorInt statusBarColor:Int)
}
