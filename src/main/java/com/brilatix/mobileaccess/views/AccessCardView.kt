/*
 * Inflates the access card layout into itself and exposes setters that write the title and
 * powered-by labels, load the logo, apply a typeface and swap the background drawable. The
 * background is chosen by setState from the card state, while setGecinaCardInfo sets a navy
 * background, both labels and logo visibility in one call. Both paths write the same background,
 * so the last call wins: a setState after setGecinaCardInfo replaces the navy background.
 */
package com.brilatix.mobileaccess.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules.card.CardState

class AccessCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Inflation must finish before any setter runs, because each setter looks up its child
        // view with findViewById.
        inflate(context, R.layout.view_access_card, this)
    }

    private var cardState: CardState = CardState.READY

    /**
     * A null text leaves the label empty.
     */
    fun updatePoweredBy(poweredByText: String?) {
        findViewById<TextView>(R.id.powered_by).text = poweredByText
    }

    fun updateTitle(titleText: String) {
        findViewById<TextView>(R.id.title).text = titleText
    }

    fun setLogo(logoUrl: String) {
        findViewById<ImageView>(R.id.logo).loadImage(logoUrl)
    }

    /**
     * READY, DONE and GECINA share the default background (setGecinaCardInfo then replaces it);
     * only GENERATING and ACTIVE get their own.
     */
    fun setState(state: CardState) {
        cardState = state

        when (state) {
            CardState.READY, CardState.DONE, CardState.GECINA -> setCardBackground(R.drawable.bg_card_default)
            CardState.GENERATING -> setCardBackground(R.drawable.bg_card_generate)
            CardState.ACTIVE -> setCardBackground(R.drawable.bg_card_active)
        }
    }

    /**
     * applyToViews is called on the nullable typeface, so what a null font does is decided in that
     * extension.
     */
    fun setFont(font: Typeface?) {
        val views = arrayOf(
            findViewById<TextView>(R.id.title),
            findViewById<TextView>(R.id.powered_by),
        )
        font.applyToViews(*views)
    }

    /**
     * This writes the same labels as updatePoweredBy and updateTitle, so whichever call comes last
     * decides their text.
     */
    fun setGecinaCardInfo(gecinaText: String, gecinaTitle: String) {
        setCardBackground(R.drawable.bg_card_navy_blue)
        findViewById<TextView>(R.id.powered_by).text = gecinaText
        findViewById<TextView>(R.id.title).text = gecinaTitle
        findViewById<ImageView>(R.id.logo).visibility = View.VISIBLE
    }

    /**
     * The drawable goes into the ImageView's background, not its image source. If getDrawable
     * returns null, the previous background stays.
     */
    private fun setCardBackground(@DrawableRes drawableResId: Int) {
        AppCompatResources.getDrawable(context, drawableResId)?.let {
            findViewById<ImageView>(R.id.card_background).background = it
        }
    }
}
