/*
 * Moves and resizes a child of a CoordinatorLayout as an AppBarLayout collapses, carrying it from
 * its starting place and size toward those of the view named by the collapsedTarget attribute. On
 * each app bar change, onDependentViewChanged turns the bar's offset into a progress value and
 * lets setup capture the start and target geometry once. It then sets x, y and layout size from
 * that progress. The first parent, child and app bar seen are kept, so a textFormat change can
 * rerun recalculation and the layout step without a new callback.
 */
package com.brilatix.modules.home.view

import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.brilatix.R

class CollapsingImageBehavior @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null
) : CoordinatorLayout.Behavior<View>(context, attrs) {

    /**
     * Start and target geometry, indexed by the X, Y, WIDTH and HEIGHT constants; view stays empty
     * until setup first runs, and that emptiness is what marks the capture as pending.
     */
    private var view: IntArray = intArrayOf()
    private var target: IntArray = intArrayOf()

    private var offsetDependencyView: View? = null

    /**
     * The first parent, child and app bar passed to onDependentViewChanged, reused when textFormat
     * changes.
     */
    private var previousParent: CoordinatorLayout? = null
    private var previousChild: View? = null
    private var previousDependency: View? = null

    /**
     * Scroll progress, from 0 expanded to 1 collapsed, below which the child keeps its start x and
     * size.
     */
    private var startMovingFraction: Float = START_MOVING_FACTOR

    private var scrollProgressListener: ((scrolledPercentage: Float) -> Unit)? = null

    private var logoAnimator: ValueAnimator? = null

    var canChangeLogoMargins = false

    /**
     * A new value re-measures the target and, once a layout pass has stored the views, replays
     * onDependentViewChanged so the child moves at once; setting the same value does nothing.
     */
    var textFormat: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                recalculation()
                previousParent?.let { parent ->
                    val child = previousChild
                    val dependency = previousDependency
                    if (child != null && dependency != null) {
                        onDependentViewChanged(parent, child, dependency)
                    }
                }
            }
        }

    var offset = 0
        private set
    private var targetId: Int = 0
    private var offsetDependency: Int = 0
    private var additionalTranslationY = 0

    /**
     * Without a context or attributes, as with the no-argument overload, targetId stays 0 and the
     * check below throws.
     */
    init {
        context?.let { ctx ->
            attrs?.let { safeAttrs ->
                val typedArray = ctx.obtainStyledAttributes(safeAttrs, R.styleable.CollapsingImageBehavior)
                targetId = typedArray.getResourceId(R.styleable.CollapsingImageBehavior_collapsedTarget, 0)
                offset = typedArray.getDimensionPixelSize(R.styleable.CollapsingImageBehavior_collapsedTargetOffset, 0)
                additionalTranslationY = typedArray.getDimensionPixelSize(R.styleable.CollapsingImageBehavior_additionalTranslationY, 0)
                offsetDependency = typedArray.getResourceId(R.styleable.CollapsingImageBehavior_collapsedTargetDependency, 0)
                startMovingFraction = typedArray.getFraction(
                    R.styleable.CollapsingImageBehavior_collapsingStartFraction,
                    1,
                    1,
                    START_MOVING_FACTOR
                )
                typedArray.recycle()
            }
        }

        if (targetId == 0) {
            throw IllegalStateException("collapsedTarget attribute not specified on view for behavior")
        }
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        dependency is AppBarLayout

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Only the first set of views is kept; later calls with other views never replace them.
        if (previousParent == null && previousChild == null && previousDependency == null) {
            previousParent = parent
            previousChild = child
            previousDependency = dependency
        }
        setup(parent, child)

        val appBarLayout = dependency as AppBarLayout
        // 0 when the bar is fully expanded and 1 when fully collapsed, since its y runs from 0
        // down to minus totalScrollRange.
        val realScrollFactor = -appBarLayout.y / appBarLayout.totalScrollRange.toFloat()
        // Movement only starts once the app bar has scrolled past startMovingFraction
        val considerableScrollFactor = if (realScrollFactor > startMovingFraction) {
            // Rescales the part above startMovingFraction to 0..1: with 0.9 and a real factor of
            // 0.95, 0.05 / 0.1 gives 0.5, which the 0-to-1 evaluator returns unchanged.
            FloatEvaluator().evaluate(
                (realScrollFactor - startMovingFraction) * MAX_MOVING_FACTOR / (MAX_MOVING_FACTOR - startMovingFraction),
                MIN_MOVING_FACTOR,
                MAX_MOVING_FACTOR
            )
        } else {
            MIN_MOVING_FACTOR
        }

        if (considerableScrollFactor > MIN_MOVING_FACTOR) {
            child.x = view[X_VALUE_POSITION] + considerableScrollFactor * (target[X_VALUE_POSITION] - view[X_VALUE_POSITION])
        } else {
            child.x = view[X_VALUE_POSITION].toFloat()
        }

        // Stops a still-running settle animation so it cannot overwrite the y set below.
        logoAnimator?.cancel()

        val overlapValue = getCurrentOverlapTopValue()

        // Before movement, the child's bottom edge plus its bottom margin sits at the bar's bottom
        // plus additionalTranslationY. Once it moves, y follows the real factor from start to
        // target and is raised by part of the child's height: start 500, target 100, height 100,
        // real 0.95 and factor 0.5 give 500 - 380 - 50 - 25 = 45. Both cases then subtract the
        // overlap scaled by how much of the bar still shows.
        val toY =
            (if (considerableScrollFactor == MIN_MOVING_FACTOR) {
                (appBarLayout.bottom + additionalTranslationY - child.height - (child.layoutParams as CoordinatorLayout.LayoutParams).bottomMargin).toFloat()
            } else {
                (view[Y_VALUE_POSITION] + (-appBarLayout.y / appBarLayout.totalScrollRange.toFloat()) *
                        (target[Y_VALUE_POSITION] - view[Y_VALUE_POSITION])) -
                        child.height * (MAX_MOVING_FACTOR - considerableScrollFactor) -
                        child.height / 2 * (1 - considerableScrollFactor)
            }) - (overlapValue - overlapValue * realScrollFactor)

        // At full collapse, y is reached through a 16 ms linear animation from the current y
        // instead of being set directly.
        if (considerableScrollFactor == MAX_MOVING_FACTOR) {
            logoAnimator = ValueAnimator.ofFloat(child.y, toY).apply {
                duration = 16L
                interpolator = LinearInterpolator()
                addUpdateListener { valueAnimator ->
                    child.y = valueAnimator.animatedValue as Float
                }
            }
            logoAnimator?.start()
        } else {
            child.y = toY
        }

        // Size follows the rescaled factor, so the child shrinks only after startMovingFraction.
        updateLayoutParams(child, considerableScrollFactor, realScrollFactor)

        // Listeners receive the rescaled factor, not the raw scroll fraction.
        scrollProgressListener?.invoke(considerableScrollFactor)

        return true
    }

    /**
     * Returns overlayTop of the ScrollingViewBehavior on the collapsedTargetDependency view, or 0
     * when that view or such a behavior is absent.
     */
    private fun getCurrentOverlapTopValue() =
        offsetDependencyView?.let { (it.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior }
            ?.let { it as? AppBarLayout.ScrollingViewBehavior }
            ?.overlayTop ?: 0

    /**
     * Interpolates width and height between start and target and reassigns the params so the new
     * size is laid out.
     */
    private fun updateLayoutParams(child: View, considerableScrollFactor: Float, realScrollFactor: Float) {
        (child.layoutParams as CoordinatorLayout.LayoutParams).apply {
            width = view[WIDTH_VALUE_POSITION] + (considerableScrollFactor * (target[WIDTH_VALUE_POSITION] - view[WIDTH_VALUE_POSITION])).toInt()
            height = view[HEIGHT_VALUE_POSITION] + (considerableScrollFactor * (target[HEIGHT_VALUE_POSITION] - view[HEIGHT_VALUE_POSITION])).toInt()
            child.layoutParams = this
        }
    }

    /**
     * The child's geometry is read as laid out at the first call. The target's x and y are summed
     * over each ancestor up to parent, which gives its position in parent coordinates. A target
     * missing from parent throws.
     */
    private fun setup(parent: CoordinatorLayout, child: View) {
        if (view.isEmpty()) {
            view = IntArray(PARAMS_ARRAY_SIZE).also {
                target = IntArray(PARAMS_ARRAY_SIZE)
                it[X_VALUE_POSITION] = child.x.toInt()
                it[Y_VALUE_POSITION] = child.y.toInt()
                it[WIDTH_VALUE_POSITION] = child.width
                it[HEIGHT_VALUE_POSITION] = child.height
            }
            var t: View = parent.findViewById(targetId) ?: throw IllegalStateException("target view not found")
            target[WIDTH_VALUE_POSITION] += t.width
            target[HEIGHT_VALUE_POSITION] += t.height
            while (t != parent) {
                target[X_VALUE_POSITION] += t.x.toInt()
                target[Y_VALUE_POSITION] += t.y.toInt()
                t = t.parent as View
            }
            if (offsetDependency != 0) {
                offsetDependencyView = parent.findViewById(offsetDependency)
            }
        }
    }

    /**
     * Re-measures only the target and keeps the child's captured start geometry; it does nothing
     * before the first layout pass and throws if the target is gone.
     */
    fun recalculation() {
        if (previousChild != null) {
            target = IntArray(PARAMS_ARRAY_SIZE)

            var t: View = previousParent?.findViewById(targetId)
                ?: throw IllegalStateException("target view not found")
            target[WIDTH_VALUE_POSITION] += t.width
            target[HEIGHT_VALUE_POSITION] += t.height
            while (t != previousParent) {
                target[X_VALUE_POSITION] += t.x.toInt()
                target[Y_VALUE_POSITION] += t.y.toInt()
                t = t.parent as View
            }
            if (offsetDependency != 0) {
                offsetDependencyView = previousParent?.findViewById(offsetDependency)
            }
        }
    }

    fun setScrollProgressListener(listener: (scrolledPercentage: Float) -> Unit) {
        scrollProgressListener = listener
    }

    companion object {
        private const val START_MOVING_FACTOR = 0.9f
        private const val MIN_MOVING_FACTOR = 0.0f
        private const val MAX_MOVING_FACTOR = 1.0f
        private const val PARAMS_ARRAY_SIZE = 4
        private const val X_VALUE_POSITION = 0
        private const val Y_VALUE_POSITION = 1
        private const val WIDTH_VALUE_POSITION = 2
        private const val HEIGHT_VALUE_POSITION = 3
    }
}
