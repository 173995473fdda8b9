/*
 * Builds one navigation drawer row by inflating a layout into itself, then filling its text and
 * icon children, which it finds by id. Text comes either from a string resource or from a plain
 * string with an optional typeface and color. Every lookup uses a safe call, so a layout that
 * lacks a child is skipped silently.
 */
package com.brilatix.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brilatix.R
import com.brilatix.core.utils.extensions.applyTypeface

class DrawerMenuItem @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.nav_menu_item_layout, this)
    }

    fun setItemTextAndIcon(text: Int, icon: Int) {
        setItemText(text)
        setItemIcon(icon)
    }

    /**
     * Public entry for the plain-string text path, since its setItemText overload is private.
     */
    fun setItemTextAndIcon(text: String, typeface: Typeface?, textColor: Int?, icon: Int) {
        setItemText(text, typeface, textColor)
        setItemIcon(icon)
    }

    fun setItemText(text: Int) {
        findViewById<TextView>(R.id.nav_menu_item_text)?.setText(text)
    }

    fun setItemIcon(icon: Int) {
        findViewById<ImageView>(R.id.nav_menu_item_icon)?.setImageResource(icon)
    }

    private fun setItemText(text: String, typeface: Typeface?, textColor: Int?) {
        findViewById<TextView>(R.id.nav_menu_item_text)?.text = text
        // A null typeface or color leaves the current styling unchanged.
        typeface?.let {
            findViewById<TextView>(R.id.nav_menu_item_text)?.applyTypeface(it)
        }
        textColor?.let {
            findViewById<TextView>(R.id.nav_menu_item_text)?.setTextColor(it)
        }
    }
}
