/*
 * Inflates the Dallanex card layout and drives three things from callers. setState sets the
 * background for each reader state, setReaderInfo fills four diagnostic labels, and setFont
 * applies one typeface to those labels and the powered-by label. The setters are independent and
 * can run in any order after construction. Each one looks up its views again on every call instead
 * of caching them.
 */
package com.brilatix.mobileaccess.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules.dallanex.DallanexReaderState

/**
 * Card face for the Dallanex reader flow; its background follows the reader state and it can show
 * reader diagnostics.
 */
class DallanexCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // All setters depend on this inflation having added the child views they look up.
        inflate(context, R.layout.view_dallanex_card, this)
    }

    private var cardState: DallanexReaderState = DallanexReaderState.NONE

    /**
     * A null text clears the powered-by label.
     */
    fun updatePoweredBy(poweredByText: String?) {
        findViewById<TextView>(R.id.powered_by).text = poweredByText
    }

    fun setState(state: DallanexReaderState) {
        cardState = state
        when (state) {
            // NONE uses the same orange-zone drawable as ORANGE, so the two states look the same.
            DallanexReaderState.NONE -> setCardBackground(R.drawable.bg_card_orange_zone)
            DallanexReaderState.PRESENCE -> setCardBackground(R.drawable.bg_card_presence_zone)
            DallanexReaderState.ACTION -> setCardBackground(R.drawable.bg_card_action_zone)
            DallanexReaderState.FAST_SCAN -> setCardBackground(R.drawable.bg_card_fast_scan_zone)
            DallanexReaderState.SURE_SHOT -> setCardBackground(R.drawable.bg_card_sure_shot_zone)
            DallanexReaderState.UNLOCKED -> setCardBackground(R.drawable.bg_card_unlocked)
            DallanexReaderState.ORANGE -> setCardBackground(R.drawable.bg_card_orange_zone)
            else -> {}
        }
    }

    /**
     * Each value is shown as given, with no formatting; for example, the rssi text appears exactly
     * as the caller built it. A null argument empties only its own label.
     */
    fun setReaderInfo(
        readerId: String?,
        readerType: String?,
        deviceType: String?,
        readerRssi: String?,
    ) {
        findViewById<TextView>(R.id.reader_id).text = readerId
        findViewById<TextView>(R.id.reader_type).text = readerType
        findViewById<TextView>(R.id.device_type).text = deviceType
        findViewById<TextView>(R.id.rssi).text = readerRssi
    }

    fun setFont(font: Typeface?) {
        val views = arrayOf(
            findViewById<TextView>(R.id.reader_id),
            findViewById<TextView>(R.id.reader_type),
            findViewById<TextView>(R.id.device_type),
            findViewById<TextView>(R.id.rssi),
            findViewById<TextView>(R.id.powered_by),
        )
        // A null typeface is passed on to applyToViews, which decides what happens to the five
        // labels.
        font.applyToViews(*views)
    }

    /**
     * If getDrawable returns null, the card keeps its previous background.
     */
    private fun setCardBackground(@DrawableRes drawableResId: Int) {
        AppCompatResources.getDrawable(context, drawableResId)?.let {
            findViewById<ImageView>(R.id.card_background).background = it
        }
    }
}
