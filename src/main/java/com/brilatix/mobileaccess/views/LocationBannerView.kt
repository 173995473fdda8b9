/*
 * Inflates the location banner layout. setup paints the whole banner a single colour and makes the
 * entire banner clickable, and setFont applies a typeface to the title and subtitle.
 */
package com.brilatix.mobileaccess.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout

import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.mobileaccess.R

class LocationBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_location_banner, this)
    }

    fun setup(
        @ColorInt color: Int,
        onClickListener: View.OnClickListener
    ) {
        // The colour is a packed ARGB value, not a colour resource id, so callers must resolve
        // resources first.
        setBackgroundColor(color)
        // The listener sits on the root view, so a tap anywhere on the banner triggers it.
        setOnClickListener(onClickListener)
    }

    fun setFont(font: Typeface?) {
        val views = arrayOf(
            findViewById<TextView>(R.id.banner_title),
            findViewById<TextView>(R.id.banner_subtitle),
        )
        font.applyToViews(*views)
    }
}
