/*
 * Builds a profile menu row of icon, title, description and optional separator from XML attributes
 * given at inflation. The constructor inflates the layout, reads the attributes into private
 * fields, then fillView copies them into the child views. The description's text and visibility
 * are left to setDefaultValue. Callers may later call setDefaultValue again, or change the title
 * and description fonts and the title color.
 */
package com.brilatix.views

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brilatix.R
import com.brilatix.core.utils.extensions.applyTypeface
import com.brilatix.core.utils.extensions.setVisible
import kotlinx.android.synthetic.main.view_profile_menu_item.view.*

class ProfileMenuItemView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var iconDrawable: Drawable? = null
    private var titleText: String? = null
    private var descriptionText: String? = null
    private var defaultValue: String? = null
    private var isSeparatorVisible: Boolean = false

    init {
        View.inflate(context, R.layout.view_profile_menu_item, this)
        // Without attributes, as when the view is built in code, nothing is read or filled and the
        // inflated layout stays as it is.
        attrs?.let {
            handleAttrs(attrs)
            fillView()
        }
    }

    fun setDefaultValue(
        defaultValue: String?,
        applyDefaultFormat: Boolean = true,
        defaultPrefixValue: String? = null) {
        // Hidden only when both the new value and the XML description are blank; a blank but
        // non-null value still goes below.
        if (defaultValue.isNullOrBlank() && descriptionText.isNullOrBlank()) {
            description.setVisible(false)
            return
        }

        // A non-null value wins over the XML description; with formatting on, a prefix selects the
        // localized format, otherwise the plain one is used.
        description.text = if (defaultValue != null) {
            val formattedDefaultValue = if (applyDefaultFormat) {
                if (defaultPrefixValue != null ) {
                    context.getString(R.string.default_description_format_localize, defaultPrefixValue, defaultValue)
                } else {
                    context.getString(R.string.default_description_format, defaultValue)
                }
            } else defaultValue
            formattedDefaultValue ?: descriptionText
        } else {
            descriptionText
        }
        description.setVisible(true)
    }

    fun setFontTitle(font: Typeface) {
        title.applyTypeface(font)
    }

    fun setFontDescription(font: Typeface) {
        description.applyTypeface(font)
    }

    fun setColor(color: Int) {
        title.setTextColor(color)
    }

    private fun handleAttrs(attrs: AttributeSet) {
        val attrsStyles = context.obtainStyledAttributes(attrs, R.styleable.ProfileMenuItemView)

        iconDrawable = attrsStyles.getDrawable(R.styleable.ProfileMenuItemView_profile_menu_item_icon)
        titleText = attrsStyles.getString(R.styleable.ProfileMenuItemView_profile_menu_item_title)
        descriptionText = attrsStyles.getString(R.styleable.ProfileMenuItemView_profile_menu_item_description_id)
        defaultValue = attrsStyles.getString(R.styleable.ProfileMenuItemView_profile_menu_item_default_value)
        isSeparatorVisible = attrsStyles.getBoolean(R.styleable.ProfileMenuItemView_profile_item_menu_separator_visible, false)

        // Recycled after every read, since the TypedArray must not be used once recycled.
        attrsStyles.recycle()
    }

    private fun fillView() {
        iconDrawable?.let {
            val iconImageView = findViewById<ImageView>(R.id.icon)
            // Applied as the background, not as the image source.
            iconImageView.background = it
        }
        title.text = titleText
        setDefaultValue(defaultValue)
        // Only shows the separator; false leaves the layout's own visibility.
        if (isSeparatorVisible) {
            separator.setVisible(true)
        }
    }
}
