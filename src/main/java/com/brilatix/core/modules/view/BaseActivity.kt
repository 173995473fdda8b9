/*
 * Fragment-hosting activity that implements FragmentNavigator. onCreate may apply full-screen
 * window flags before it inflates getLayoutId(). Navigation replaces fragments inside
 * getFragmentContainerId(). Progress calls go to the DefaultProgressView with id
 * full_screen_progress in that layout. The status bar methods change window flags and color.
 */
package com.brilatix.core.modules.view

import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.brilatix.core.R
import com.brilatix.core.modules.components.DefaultProgressView
import com.brilatix.core.modules.view.fragments.FragmentNavigator
import com.brilatix.core.utils.extensions.replaceFragment

/**
 * Base activity class that could host only fragments.
 */

abstract class BaseActivity : AppCompatActivity(), FragmentNavigator {

    /**
     * Set the full screen activity mode.
     */
    protected open fun isFullScreenActivity() = false

    /**
     * Override to provide a custom layout for activity.
     */
    @LayoutRes
    open fun getLayoutId() = R.layout.activity_base

    /**
     * Override to host fragments in the container with this id.
     */
    @IdRes
    open fun getFragmentContainerId() = 0

    /**
     * The full-screen check runs after super.onCreate but before setContentView, so a subclass's
     * isFullScreenActivity override decides the window flags before any layout is set.
     */
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFullScreenActivity()) {
            makeFullScreen()
        }
        setContentView(getLayoutId())
    }

    override fun navigateToFragment(fragment: Fragment, sharedElements: Map<View, String>, addToBackStack: Boolean) {
        // The default container id 0 means no container, so navigation requests are ignored until
        // a subclass overrides getFragmentContainerId.
        if (getFragmentContainerId() != 0) {
            replaceFragment(getFragmentContainerId(), fragment, sharedElements, addToBackStack)
        }
    }

    override fun setDarkSystemBar(isDark: Boolean) {
        window?.decorView?.let {
            // Only the light-status-bar bit changes, so other flags such as those from
            // makeFullScreen are kept. isDark=true sets the bit, which asks for dark status bar
            // icons. false clears it by ANDing with a mask that keeps every other bit.
            it.systemUiVisibility =
                if (isDark) {
                    it.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    it.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
        }
    }

    /**
     * The inflated layout must contain a DefaultProgressView with id full_screen_progress, or this
     * call fails on a null view. Progress stays visible while any consumer still holds it.
     */
    override fun showActivityProgress(show: Boolean, consumer: Any?) {
        findViewById<DefaultProgressView>(R.id.full_screen_progress)
            .changeProgressVisibility(show, consumer)
    }

    override fun isActivityProgressShown(): Boolean {
        return findViewById<DefaultProgressView>(R.id.full_screen_progress)
            .isVisible
    }

    override fun setStatusBarColor(@ColorInt statusBarColor: Int) {
        window.statusBarColor = statusBarColor
    }

    private fun makeFullScreen() {
        // This assignment replaces all existing system UI flags rather than merging with them.
        // Content is laid out behind the status bar, which the next line makes transparent.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }
}
