/*
 * Lets a pull-to-refresh container hold horizontally scrolling children by not intercepting
 * touches that move sideways past the system touch slop. The down event records the starting x,
 * and each move is compared with it. Only small horizontal drift leaves the decision to the
 * refresh layout's own interception.
 */
package com.brilatix.modules.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class SRHorizontalRecyclerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    private var prevX = 0f
    private var touchSlop = 0

    init {
        val vc = ViewConfiguration.get(context)
        // The slop is in pixels, already scaled for screen density.
        touchSlop = vc.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                val motionEvent = MotionEvent.obtain(ev)
                prevX = motionEvent.x
            }

            MotionEvent.ACTION_MOVE -> {
                // horizontal drags belong to the nested horizontal list, not to the refresh gesture
                if (abs(ev.x - prevX) > touchSlop) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
