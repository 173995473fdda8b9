/*
 * Chooses a concrete theme implementation from the entity's template name at construction time,
 * then forwards each abstract ThemeProvider call to it unchanged. Because it extends
 * ThemeProvider, it can be used wherever that type is expected. It also inherits
 * getUtilityBackgroundDrawableGecina, which is not forwarded.
 */
package com.brilatix.utils.themeprovider

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.Space
import com.brilatix.entities.theme.ThemeEntity

class ThemeProviderFactory(
    context: Context,
    themeEntity: ThemeEntity
) : ThemeProvider(context, themeEntity) {

    /**
     * Selection happens once, in the constructor. For example, "Theme_2" yields
     * ThemeProviderSecond. Any other value, including a difference only in case, throws
     * IllegalArgumentException, so an unknown template fails before any view is touched.
     */
    private val implementation = when (themeEntity.templateName) {
        "Theme_1" -> ThemeProviderFirst(context, themeEntity)
        "Theme_2" -> ThemeProviderSecond(context, themeEntity)
        "Theme_3" -> ThemeProviderThird(context, themeEntity)
        else -> throw IllegalArgumentException("Unsupportable template name")
    }

    override fun setHeaderBackground(view: ImageView) {
        implementation.setHeaderBackground(view)
    }

    override fun setPortfolioLogoDrawable(view: ImageView) {
        implementation.setPortfolioLogoDrawable(view)
    }

    override fun setLogoDrawable(view: ImageView, viewSpace: Space) {
        implementation.setLogoDrawable(view, viewSpace)
    }

    /**
     * The callback is passed through as is. When it runs, and with which bitmap or null, is left
     * to the chosen implementation.
     */
    override fun getLogoBitmap(action: (bitmap: Bitmap?) -> Unit) {
        implementation.getLogoBitmap(action)
    }

    override fun getUtilityBackgroundDrawable(): Drawable {
        return implementation.getUtilityBackgroundDrawable()
    }

    override fun getUtilityIconColor(): Int {
        return implementation.getUtilityIconColor()
    }

    override fun getCollapsedColorsForIcons(): Pair<Int?, Int?> {
        return implementation.getCollapsedColorsForIcons()
    }

    override fun getCollapsedColorsForLogo(): Pair<Int?, Int?> {
        return implementation.getCollapsedColorsForLogo()
    }

    override fun isNeedChangeToolbar(): Boolean {
        return implementation.isNeedChangeToolbar()
    }
}
