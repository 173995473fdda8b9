/*
 * Inflates the card action layout and updates it from a card state. READY hides the done mark and
 * moves the phone to the bias from resources, ACTIVE centres the phone, and DONE shows the done
 * mark. The circle foreground is set for every state. It has its own image only for ACTIVE and
 * DONE, and any other state clears it.
 */
package com.brilatix.mobileaccess.views

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules.card.CardState

class CardActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_card_action, this)
    }

    /**
     * Any state other than READY, ACTIVE or DONE leaves the mark and the phone as they are, but
     * changeCircleImage still clears the circle below.
     */
    fun setCardState(state: CardState) {
        when (state) {
            CardState.READY -> {
                findViewById<ImageView>(R.id.done_mark).setVisible(false)
                changePhonePosition(isCenter = false)
            }
            CardState.ACTIVE -> changePhonePosition(isCenter = true)
            CardState.DONE -> findViewById<ImageView>(R.id.done_mark).setVisible(true)
            else -> {} // NO ACTION
        }
        changeCircleImage(state)
    }

    private fun changeCircleImage(state: CardState) {
        @DrawableRes
        val resId = when (state) {
            CardState.ACTIVE -> R.drawable.ic_card_action_circle_activated_layer
            CardState.DONE -> R.drawable.ic_card_action_circle_done_layer
            else -> null
        }
        // A null resId passes null to setImageDrawable, which removes the foreground image.
        findViewById<ImageView>(R.id.circle_foreground).setImageDrawable(resId?.let {
            AppCompatResources.getDrawable(
                context,
                it
            )
        })
    }

    private fun changePhonePosition(isCenter: Boolean) {
        (parent as? ViewGroup)?.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
        // The cast needs the phone to be a direct child of this ConstraintLayout, whose
        // LayoutParams carry verticalBias.
        val phoneParams = (findViewById<ImageView>(R.id.phone).layoutParams as LayoutParams).apply {
            verticalBias =
                if (isCenter) CENTER_BIAS else resources.getInteger(R.integer.card_action_view_phone_vertical_bias)
                    .toFloat()
        }
        // Reassigning layoutParams requests a new layout, so the changed bias is applied.
        findViewById<ImageView>(R.id.phone).layoutParams = phoneParams
    }

    companion object {
        private const val CENTER_BIAS = 0.5f
    }
}
