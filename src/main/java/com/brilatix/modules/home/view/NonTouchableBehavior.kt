/*
 * Gives an app bar a behavior that claims every touch event it receives and returns true without
 * calling the parent behavior, so the inherited drag handling never runs for those events.
 */
package com.brilatix.modules.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class NonTouchableBehavior @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null
) : AppBarLayout.Behavior(context, attrs) {

    override fun onTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean = true
}
