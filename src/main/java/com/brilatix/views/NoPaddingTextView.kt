package com.brilatix.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.brilatix.R

/**
 * Because around all fonts there is extra padding and we always have the same font for upper and bottom text,
 * we can adjust the padding with (fontHeight - textHeight) / 2
 */
class NoPaddingTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Font padding is removed here; the remaining gap is handled by the draw-time offset.
     */
    init {
        setPadding(0, 0, 0, 0)
        includeFontPadding = false
    }

    override fun onDraw(canvas: Canvas?) {
        // Shifts the canvas up by half the extra line height so the glyphs sit flush with the top
        // edge instead of below the font padding.
        canvas?.translate(0f, getAdditionalPadding())
        super.onDraw(canvas)
    }

    /**
     * Measures an unconstrained one-line TextView at the same pixel size and returns minus half of
     * (measured height - text size). For a 40 px text measuring 52 px high this gives -6; zero or
     * negative excess gives 0. A new view is built on every draw.
     */
    private fun getAdditionalPadding(): Float {
        val textSize = this.textSize
        val dummyTextView = TextView(context)
        dummyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        dummyTextView.setLines(resources.getInteger(R.integer.single_line))
        dummyTextView.measure(0, 0)
        val additionalPadding = dummyTextView.measuredHeight - textSize
        return if (additionalPadding > 0) {
            -(additionalPadding / 2)
        } else {
            0f
        }
    }
}
