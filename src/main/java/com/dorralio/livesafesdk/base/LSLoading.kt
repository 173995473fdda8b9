/*
 * A frame view that inflates the ls_loading layout into itself when built and lets callers start
 * or cancel the Lottie animation inside it.
 */
package com.dorralio.livesafesdk.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.dorralio.livesafesdk.R

class LSLoading : FrameLayout {
    var internalContext: Context? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun init(context: Context) {
        internalContext = context
        val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Every constructor runs this; attachToRoot true makes the layout a child of this view,
        // which runAnimation's findViewById needs.
        layoutInflater.inflate(R.layout.ls_loading, this, true)
    }

    /**
     * if true, starts animation. false cancels the animation
     */
    fun runAnimation(run: Boolean){
        // Looked up on each call; the layout must hold a Lottie view with id animation_view, or
        // this call fails.
        val animationView = findViewById<LottieAnimationView>(R.id.animation_view)
        if (run) {
            animationView.playAnimation()
        } else {
            animationView.cancelAnimation()
        }
    }
}
