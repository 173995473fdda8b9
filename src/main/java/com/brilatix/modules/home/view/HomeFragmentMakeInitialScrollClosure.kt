/*
 * Runs the home screen's opening scroll. The fragment's app bar and overlap-top animators play
 * together, linearly, over a duration taken from resources. When they finish, the logo's
 * CollapsingImageBehavior is allowed to change margins. run needs the fragment's view to exist,
 * because view!! throws otherwise.
 */
package com.brilatix.modules.home.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.brilatix.R
import com.brilatix.core.utils.extensions.getLong

class HomeFragmentMakeInitialScrollClosure(private val fragment: HomeFragment) : Runnable {
    override fun run() {
        fragment.view!!.findViewById<AppBarLayout>(R.id.home_appbar).run {
            (layoutParams as CoordinatorLayout.LayoutParams)
                .behavior
                .let { it as? AppBarLayout.Behavior }
                ?.apply {
                    AnimatorSet()
                        .apply {
                            // The set's duration applies to both child animators.
                            duration = fragment.resources
                                .getLong(R.integer.initial_scroll_animation_duration)
                            interpolator = LinearInterpolator()
                            playTogether(
                                fragment.homeAppBarAnimator,
                                fragment.overlapTopAnimation
                            )
                            addListener(object : AnimatorListenerAdapter() {
                                // Uses safe calls because the view or logo may be gone when the
                                // animation ends.
                                override fun onAnimationEnd(animation: Animator?) {
                                    fragment
                                        .view
                                        ?.findViewById<ImageView?>(R.id.home_screen_building_logo)
                                        ?.run {
                                            (layoutParams as? CoordinatorLayout.LayoutParams)
                                                ?.behavior
                                                .let { it as? CollapsingImageBehavior }
                                                ?.run { canChangeLogoMargins = true }
                                        }
                                }
                            })
                            start()
                        }
                }
        }
    }
}
