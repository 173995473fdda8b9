/*
 * Supplies a view outline with rounded corners on the top edge only, the bottom edge only, or all
 * four corners for DEFAULT.
 */
package com.brilatix.core.ui.components

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class CustomViewOutlineProvider(
    private val roundedArea: RoundedArea,
    private val radius: Int,
) : ViewOutlineProvider() {

    enum class RoundedArea {
        TOP,
        BOTTOM,
        DEFAULT,
    }

    override fun getOutline(view: View, outline: Outline) {
        // Rounded corners are hidden by pushing the opposite edge outside the view bounds
        val boundsOffsetTop = when (roundedArea) {
            RoundedArea.BOTTOM -> radius
            else -> 0
        }
        // For example, TOP with radius 16 on a 100px-tall view gives a rect from 0 to 116, so the
        // bottom corners fall outside the view and only the top ones show.
        val boundsOffsetBottom = when (roundedArea) {
            RoundedArea.TOP -> radius
            else -> 0
        }
        outline.setRoundRect(
            0,
            0 - boundsOffsetTop,
            view.width,
            view.height + boundsOffsetBottom,
            radius.toFloat()
        )
    }
}
