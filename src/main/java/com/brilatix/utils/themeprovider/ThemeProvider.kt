/*
 * Defines the theming contract for header backgrounds, logos, utility backgrounds, icon colours
 * and toolbar behaviour. Every operation is left abstract for subclasses, apart from one concrete
 * helper that builds a fixed navy background with rounded corners.
 */
package com.brilatix.utils.themeprovider

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.Space
import androidx.core.content.ContextCompat
import com.brilatix.R
import com.brilatix.entities.theme.ThemeEntity

/**
 * Only context is stored, for resource lookups in the helper. The themeEntity parameter is
 * accepted but not kept as a property.
 */
abstract class ThemeProvider(
    private val context: Context,
    themeEntity: ThemeEntity
) {
    abstract fun setHeaderBackground(view: ImageView)
    abstract fun setPortfolioLogoDrawable(view: ImageView)
    abstract fun setLogoDrawable(view: ImageView, viewSpace: Space)
    abstract fun getLogoBitmap(action: (Bitmap?) -> Unit)
    abstract fun getUtilityBackgroundDrawable(): Drawable
    abstract fun getUtilityIconColor(): Int
    abstract fun getCollapsedColorsForIcons(): Pair<Int?, Int?>
    abstract fun getCollapsedColorsForLogo(): Pair<Int?, Int?>
    abstract fun isNeedChangeToolbar(): Boolean

    fun getUtilityBackgroundDrawableGecina(): Drawable {
        // Both gradient stops use the same colour, so the left-to-right gradient draws as a solid
        // navy fill.
        return GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                ContextCompat.getColor(context, R.color.gecina_navy_background),
                ContextCompat.getColor(context, R.color.gecina_navy_background)
            )
        ).apply {
            // The radius is read from module_radius_v1 in pixels, and a new drawable is built on
            // every call.
            cornerRadius = context.resources.getDimension(R.dimen.module_radius_v1)
        }
    }
}
