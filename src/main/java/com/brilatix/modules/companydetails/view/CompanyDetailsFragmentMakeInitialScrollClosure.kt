/*
 * Runnable that animates the fragment's app bar by running homeAppBarAnimator inside a linear
 * AnimatorSet whose length comes from a resource, then enables CollapsingImageBehavior's logo
 * margin changes from the end listener. It reaches both views through the fragment at run time
 * rather than holding them.
 */
package com.brilatix.modules.companydetails.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.brilatix.R
import com.brilatix.core.utils.extensions.getLong
import com.brilatix.modules.home.view.CollapsingImageBehavior

/**
 * Plays the initial app bar animation and lets the logo change its margins once it has finished.
 */
internal class CompanyDetailsFragmentMakeInitialScrollClosure(
    private val fragment: CompanyDetailsFragment
) : Runnable {
    override fun run() {
        // Must run while the fragment's view exists, since the non-null assertion throws
        // otherwise.
        with(fragment.view!!.findViewById(R.id.appbar) as AppBarLayout) {
            val lp = layoutParams as CoordinatorLayout.LayoutParams
            val headerBehavior = lp.behavior as? AppBarLayout.Behavior
            // If the app bar's behavior is not an AppBarLayout.Behavior, nothing is animated and
            // the logo flag stays unchanged.
            headerBehavior?.apply {
                AnimatorSet().apply {
                    // The set's duration overrides those of each child animator it plays.
                    duration = fragment.resources.getLong(R.integer.initial_scroll_animation_duration)
                    interpolator = LinearInterpolator()
                    playTogether(fragment.homeAppBarAnimator)
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // The view may have been destroyed before the animation finished; then
                            // there is no logo to update.
                            val image = fragment.view?.findViewById<ImageView>(R.id.company_logo)
                            val layoutParams = image?.layoutParams as? CoordinatorLayout.LayoutParams
                            (layoutParams?.behavior as? CollapsingImageBehavior)?.canChangeLogoMargins = true
                        }
                    })
                    start()
                }
            }
        }
    }
}
