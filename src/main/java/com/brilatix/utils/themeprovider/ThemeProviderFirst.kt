/*
 * Applies one theme's look to the home screen header and toolbar, reading flags, colors and URLs
 * from a ThemeEntity and setting them on views the caller passes in. The header background is
 * either a bitmap stored in internal storage or a gradient built from gradient1 and gradient2, and
 * displayBuildingImage decides which is tried first. The toolbar logo is either a remote image or
 * text drawn through TextDrawable. The chosen path yields a text-or-image flag that is copied into
 * the view's CollapsingImageBehavior after each layout change. Fixed white and black colors are
 * returned for utility tiles and for collapsed or expanded icons and logo.
 */
package com.brilatix.utils.themeprovider

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.brilatix.R
import com.brilatix.core.utils.extensions.getBitmapFromInternalStorage
import com.brilatix.core.utils.extensions.getStatusBarHeight
import com.brilatix.core.utils.extensions.loadImageAsBitmap
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.modules.home.view.CollapsingImageBehavior
import com.brilatix.utils.extensions.tint
import com.brilatix.views.TextDrawable

const val THEME_1 = "Theme_1"

class ThemeProviderFirst(
    private val context: Context,
    private val themeEntity: ThemeEntity
) : ThemeProvider(context, themeEntity) {

    companion object {
        /**
         * The portfolio logo width is the screen width divided by this value. For example, a 1080
         * px screen gives (1080 / 4.2).toInt() = 257 px.
         */
        const val WIDTH_DIVIDER = 4.2
    }

    override fun setHeaderBackground(view: ImageView) {
        // When the flag is true, the stored image is preferred and the gradient is the fallback.
        // When it is false or null, the order is reversed. If neither source is available, the
        // view keeps whatever it showed before.
        if (themeEntity.displayBuildingImage == true) {
            val bitmap = context.getBitmapFromInternalStorage("default_app_background.png")
            if (bitmap != null) {
                view.setImageBitmap(bitmap)
            } else if (!themeEntity.gradient1.isNullOrBlank()) {
                view.setImageDrawable(getGradientDrawable())
            }
        } else {
            if (!themeEntity.gradient1.isNullOrBlank()) {
                view.setImageDrawable(getGradientDrawable())
            } else {
                val bitmap = context.getBitmapFromInternalStorage("default_app_background.png")
                if (bitmap != null) {
                    view.setImageBitmap(bitmap)
                }
            }
        }
    }

    override fun setPortfolioLogoDrawable(view: ImageView) {
        // The logo is loaded only when the flag is true and a URL is present; otherwise the view
        // is left untouched.
        if (themeEntity.displayPortfolioLogo == true && !themeEntity.portfolioLogoUrl.isNullOrEmpty()) {
            view.loadImageAsBitmap(
                context.resources.getString(R.string.default_image_url_builder, themeEntity.portfolioLogoUrl),
                R.drawable.loading_image_progress_medium
            ) { bitmap ->
                val originalWidth = bitmap.width
                val originalHeight = bitmap.height
                val imageWidth = (Resources.getSystem().displayMetrics.widthPixels / WIDTH_DIVIDER).toInt()
                // The height keeps the source aspect ratio using integer math. For example, a
                // 400x200 source with a 257 px target gives 200 * 257 / 400 = 128 px.
                val imageHeight = originalHeight * imageWidth / originalWidth

                // The cast requires the view to sit directly in a CollapsingToolbarLayout; any
                // other parent throws ClassCastException.
                val logoLayoutParams =
                    view.layoutParams as CollapsingToolbarLayout.LayoutParams
                // A top margin equal to the status bar height places the logo below the status
                // bar.
                logoLayoutParams.topMargin = context.getStatusBarHeight()
                view.layoutParams = logoLayoutParams
                view.setImageBitmap(Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true))
                // The color filter paints the logo white regardless of its original colors.
                view.setColorFilter(ContextCompat.getColor(context, R.color.white))
            }
        }
    }

    override fun setLogoDrawable(view: ImageView, viewSpace: Space) {
        val iconColor: Int = ContextCompat.getColor(context, R.color.white)
        // The view must be a CoordinatorLayout child. Its behavior may be null, in which case the
        // flag update below is skipped.
        val collapsingLayoutParams = view.layoutParams as CoordinatorLayout.LayoutParams
        val collapsingImageBehavior: CollapsingImageBehavior? = collapsingLayoutParams.behavior as CollapsingImageBehavior?
        val spaceLayoutParams = viewSpace.layoutParams as RelativeLayout.LayoutParams
        // This starts from the behavior's current value, so the final else branch leaves the
        // stored flag unchanged.
        var textFormat: Boolean? = collapsingImageBehavior?.textFormat
        // A true flag with a building URL shows an image. A false flag shows headerTitle, or else
        // name, as text. A null flag or missing data clears the image.
        if (themeEntity.displayLogoForTitle == true && !themeEntity.buildingLogoUrl.isNullOrEmpty()) {
            textFormat = drawImageAsLogo(view, spaceLayoutParams, viewSpace)
        } else if (themeEntity.displayLogoForTitle == false && !themeEntity.headerTitle.isNullOrEmpty()) {
            textFormat =
                drawTextAsLogo(themeEntity.headerTitle, view, spaceLayoutParams, viewSpace, iconColor)
        } else if (themeEntity.displayLogoForTitle == false && !themeEntity.name.isNullOrEmpty()) {
            textFormat = drawTextAsLogo(themeEntity.name, view, spaceLayoutParams, viewSpace, iconColor)
        } else {
            view.setImageDrawable(null)
        }

        // The flag is written into the behavior after each layout pass. Each call to this method
        // registers another listener.
        view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            textFormat?.let {
                collapsingImageBehavior?.textFormat = it
            }
        }
    }

    /**
     * Delivers the logo to the callback, tinted white, or null when nothing is configured or the
     * image fails to load.
     */
    override fun getLogoBitmap(action: (Bitmap?) -> Unit) {
        val iconColor: Int = ContextCompat.getColor(context, R.color.white)
        if (themeEntity.displayLogoForTitle == true && !themeEntity.buildingLogoUrl.isNullOrEmpty()) {
            // A load failure reports null to the callback; a success delivers the bitmap tinted
            // white.
            context.loadImageAsBitmap(
                context.resources.getString(R.string.default_image_url_builder, themeEntity.buildingLogoUrl),
                { action(null) },
            ) { bitmap ->
                action(bitmap.tint(iconColor))
            }
        } else if (themeEntity.displayLogoForTitle == false && !themeEntity.headerTitle.isNullOrEmpty()) {
            // The text is rendered to a bitmap with toBitmap before tinting, so callers always
            // receive a bitmap rather than a drawable.
            action(TextDrawable(context, themeEntity.headerTitle).toBitmap().tint(iconColor))
        } else if (themeEntity.displayLogoForTitle == false && !themeEntity.name.isNullOrEmpty()) {
            action(TextDrawable(context, themeEntity.name).toBitmap().tint(iconColor))
        } else {
            action(null)
        }
    }

    /**
     * Both gradient stops are white, so the result is a solid white rounded rectangle whose corner
     * radius comes from module_radius_v1.
     */
    override fun getUtilityBackgroundDrawable(): Drawable {
        return GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.white)
            )
        ).apply {
            cornerRadius = context.resources.getDimension(R.dimen.module_radius_v1)
        }
    }

    override fun getUtilityIconColor(): Int {
        return ContextCompat.getColor(context, R.color.black)
    }

    /**
     * If both colors are empty, the result is solid white. If only gradient2 is empty, the result
     * is solid gradient1. Otherwise it runs from gradient1, or from gradient2 when gradient1 is
     * empty, to gradient2. For example, an empty gradient1 with gradient2 set gives a solid
     * gradient2 fill. Color.parseColor throws IllegalArgumentException on a string it cannot
     * parse.
     */
    private fun getGradientDrawable(): GradientDrawable {
        return if (themeEntity.gradient1.isNullOrEmpty() && themeEntity.gradient2.isNullOrEmpty()) {
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(Color.WHITE, Color.WHITE)
            ).apply {
                cornerRadius = 0f
            }
        } else {
            if (themeEntity.gradient2.isNullOrEmpty()) {
                return GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(Color.parseColor(themeEntity.gradient1), Color.parseColor(themeEntity.gradient1))
                ).apply {
                    cornerRadius = 0f
                }
            } else {
                GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(Color.parseColor(themeEntity.gradient1.takeUnless { it.isNullOrEmpty() } ?: themeEntity.gradient2), Color.parseColor(themeEntity.gradient2))
                ).apply {
                    cornerRadius = 0f
                }
            }
        }
    }

    /**
     * The first value is the collapsed color (white) and the second is the expanded color (black).
     */
    override fun getCollapsedColorsForIcons(): Pair<Int, Int> {
        val collapsedIconColor: Int = ContextCompat.getColor(context, R.color.white)
        val uncollapsedIconColor: Int = ContextCompat.getColor(context, R.color.black)
        return Pair(collapsedIconColor, uncollapsedIconColor)
    }

    override fun getCollapsedColorsForLogo(): Pair<Int, Int> {
        val collapsedLogoColor: Int = ContextCompat.getColor(context, R.color.white)
        val uncollapsedLogoColor: Int = ContextCompat.getColor(context, R.color.black)
        return Pair(collapsedLogoColor, uncollapsedLogoColor)
    }

    /**
     * Widens the spacer to the building-logo width and requests a relayout, then loads the image
     * asynchronously. It returns false, the image-mode value that setLogoDrawable stores in the
     * behavior.
     */
    private fun drawImageAsLogo(
        view: ImageView,
        spaceLayoutParams: RelativeLayout.LayoutParams,
        viewSpace: Space
    ): Boolean {
        spaceLayoutParams.width = context.resources.getDimensionPixelSize(R.dimen.home_toolbar_building_logo_width)
        viewSpace.layoutParams = spaceLayoutParams
        viewSpace.invalidate()
        viewSpace.requestLayout()

        view.loadImageAsBitmap(
            context.resources.getString(R.string.default_image_url_builder, themeEntity.buildingLogoUrl),
            R.drawable.loading_image_progress_medium
        ) { bitmap ->
            view.setImageBitmap(bitmap)
        }
        return false
    }

    /**
     * Sizes the spacer for text instead of an image and returns true, marking text mode for the
     * behavior.
     */
    private fun drawTextAsLogo(
        textToDraw: String,
        view: ImageView,
        spaceLayoutParams: RelativeLayout.LayoutParams,
        viewSpace: Space,
        iconColor: Int
    ): Boolean {
        spaceLayoutParams.width = context.resources.getDimensionPixelSize(R.dimen.home_toolbar_building_text_width)
        viewSpace.layoutParams = spaceLayoutParams
        viewSpace.invalidate()
        viewSpace.requestLayout()

        view.setImageDrawable(TextDrawable(context, textToDraw))
        view.setColorFilter(iconColor)
        return true
    }

    /**
     * This theme always asks for the toolbar to be changed.
     */
    override fun isNeedChangeToolbar(): Boolean {
        return true
    }
}
