package com.brilatix.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue

/**
 * Draws a line of text (a building's title used as its logo) in bold black, sized to the text, so
 * it can be shown, tinted and turned into a bitmap like an image logo.
 */
class TextDrawable(context: Context, text: String?) : Drawable() {

    /**
     * Null text becomes empty. It measures zero wide, and the intrinsic size below raises that to
     * 1.
     */
    private val text: String = text.orEmpty()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        typeface = Typeface.DEFAULT_BOLD
        // 20 sp is converted to pixels with the device's scaled density, so it follows the user's
        // font-size setting.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, context.resources.displayMetrics)
    }

    override fun draw(canvas: Canvas) {
        // The baseline sits the font's ascent below the top of the bounds.
        canvas.drawText(text, bounds.left.toFloat(), bounds.top - paint.fontMetrics.ascent, paint)
    }

    /**
     * This is at least 1 px, so empty text still gets nonzero bounds. For example, a width of 37.2
     * rounds up to 38.
     */
    override fun getIntrinsicWidth(): Int = Math.ceil(paint.measureText(text).toDouble()).toInt().coerceAtLeast(1)

    override fun getIntrinsicHeight(): Int = paint.fontMetrics.let { Math.ceil((it.descent - it.ascent).toDouble()).toInt().coerceAtLeast(1) }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Translucent, because everything outside the glyphs stays transparent.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private companion object {
        const val TEXT_SIZE_SP = 20f
    }
}
