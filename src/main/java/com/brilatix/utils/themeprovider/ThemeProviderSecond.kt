/*
 * Styles a home header for one theme: a white header background, black icons, a logo taken from a
 * remote image or drawn from text, and a left-to-right gradient for utility modules.
 * setLogoDrawable picks the logo source from themeEntity, widens a Space via drawImageAsLogo or
 * drawTextAsLogo, and gets back whether the logo is text; that flag is pushed into the view's
 * CollapsingImageBehavior on layout changes. getLogoBitmap follows the same choice but hands a
 * black-tinted bitmap to a callback. getUtilityBackgroundDrawable rounds the drawable from
 * getGradientDrawable.
 */
package com.brilatix.utils.themeprovider

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import com.brilatix.core.utils.extensions.getStatusBarHeight
import com.brilatix.core.utils.extensions.loadImageAsBitmap
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.modules.home.view.CollapsingImageBehavior
import com.brilatix.utils.extensions.tint
import com.brilatix.views.TextDrawable

const val THEME_2 = "Theme_2"

class ThemeProviderSecond(
    private val context: Context,
    private val themeEntity: ThemeEntity
) : ThemeProvider(context, themeEntity) {

    override fun setHeaderBackground(view: ImageView) {
        view.setImageDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.white)))
    }

    override fun setPortfolioLogoDrawable(view: ImageView) {
        // displayPortfolioLogo is compared with true, so a null flag counts as off, and nothing is
        // loaded without a URL.
        if (themeEntity.displayPortfolioLogo == true && !themeEntity.portfolioLogoUrl.isNullOrEmpty()) {
            view.loadImageAsBitmap(
                context.resources.getString(R.string.default_image_url_builder, themeEntity.portfolioLogoUrl),
                R.drawable.loading_image_progress_medium
            ) { bitmap ->
                val width = bitmap.width
                val height = bitmap.height
                // The logo width is the screen width divided by 4.2, truncated, and the height
                // keeps the aspect ratio with integer math: a 1080 px screen gives 257, and a
                // 400x200 bitmap gives 257 * 200 / 400 = 128.
                val targetHeight =
                    (Resources.getSystem().displayMetrics.widthPixels / 4.2).toInt() * height / width
                // The cast requires the ImageView to sit in a CollapsingToolbarLayout; the status
                // bar height as top margin keeps the logo below the status bar.
                val params = (view.layoutParams as CollapsingToolbarLayout.LayoutParams).apply {
                    topMargin = context.getStatusBarHeight()
                }
                view.layoutParams = params
                view.setImageBitmap(
                    Bitmap.createScaledBitmap(
                        bitmap,
                        (Resources.getSystem().displayMetrics.widthPixels / 4.2).toInt(),
                        targetHeight,
                        true
                    )
                )
            }
        }
    }

    override fun setLogoDrawable(view: ImageView, viewSpace: Space) {
        val iconColor = ContextCompat.getColor(context, R.color.black)
        // A missing behavior gives null, but a behavior of any other type makes this cast throw.
        val behavior: CollapsingImageBehavior? = (view.layoutParams as CoordinatorLayout.LayoutParams)
            .behavior as CollapsingImageBehavior?
        val spaceLayoutParams: RelativeLayout.LayoutParams = viewSpace.layoutParams as RelativeLayout.LayoutParams
        // True means text and false means image; the order is image when the flag is true and a
        // URL exists, then headerTitle, then name, so a null flag or a true flag without a URL
        // falls to the else branch.
        val isTextFormat = when {
            themeEntity.displayLogoForTitle == true && !themeEntity.buildingLogoUrl.isNullOrEmpty() ->
                drawImageAsLogo(view, spaceLayoutParams, viewSpace)
            themeEntity.displayLogoForTitle == false && !themeEntity.headerTitle.isNullOrEmpty() ->
                drawTextAsLogo(themeEntity.headerTitle, view, spaceLayoutParams, viewSpace, iconColor)
            themeEntity.displayLogoForTitle == false -> {
                if (!themeEntity.name.isNullOrEmpty()) {
                    drawTextAsLogo(themeEntity.name, view, spaceLayoutParams, viewSpace, iconColor)
                } else {
                    view.setImageDrawable(null)
                    // With no logo the behavior's current value is kept, which is null when there
                    // is no behavior.
                    behavior?.textFormat
                }
            }
            else -> {
                view.setImageDrawable(null)
                behavior?.textFormat
            }
        }
        // A new listener is added on each call, and it writes the flag only when both the behavior
        // and the flag are non-null.
        view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            behavior?.let { behavior -> isTextFormat?.let { isTextFormat -> behavior.textFormat = isTextFormat } }
        }
    }

    /**
     * Uses the same priority as setLogoDrawable: building logo, then headerTitle, then name, else
     * null; every bitmap is tinted with the black icon color.
     */
    override fun getLogoBitmap(action: (logoBitmap: Bitmap?) -> Unit) {
        val iconColor = ContextCompat.getColor(context, R.color.black)
        when {
            // A failed load passes null, as the else branch does.
            themeEntity.displayLogoForTitle == true && !themeEntity.buildingLogoUrl.isNullOrEmpty() -> {
                context.loadImageAsBitmap(
                    context.resources.getString(R.string.default_image_url_builder, themeEntity.buildingLogoUrl),
                    fail = { action.invoke(null) },
                    success = { logoBitmap -> action.invoke(logoBitmap.tint(iconColor)) }
                )
            }
            themeEntity.displayLogoForTitle == false && !themeEntity.headerTitle.isNullOrEmpty() -> {
                // toBitmap renders the TextDrawable at its intrinsic size before tinting.
                action.invoke(TextDrawable(context, themeEntity.headerTitle).toBitmap().tint(iconColor))
            }
            themeEntity.displayLogoForTitle == false && !themeEntity.name.isNullOrEmpty() -> {
                action.invoke(TextDrawable(context, themeEntity.name).toBitmap().tint(iconColor))
            }
            else -> {
                action.invoke(null)
            }
        }
    }

    /**
     * The 0f radius set by getGradientDrawable is replaced here with the module radius dimension.
     */
    override fun getUtilityBackgroundDrawable(): Drawable {
        return getGradientDrawable().apply {
            cornerRadius = context.resources.getDimension(R.dimen.module_radius_v1)
        }
    }

    override fun getUtilityIconColor(): Int {
        return if (themeEntity.iconColor != null) {
            // A non-null iconColor must be in a format Color.parseColor accepts, such as
            // "#RRGGBB", or this throws.
            Color.parseColor(themeEntity.iconColor)
        } else Color.BLACK
    }

    private fun getGradientDrawable(): GradientDrawable {
        // With neither gradient color set, the result is flat white.
        return if (themeEntity.gradient1.isNullOrEmpty() && themeEntity.gradient2.isNullOrEmpty()) {
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(Color.WHITE, Color.WHITE)
            ).apply { cornerRadius = 0f }
        } else {
            when {
                themeEntity.gradient2.isNullOrEmpty() -> {
                    // Only gradient1 is set, so both ends use it and the fill is solid.
                    GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(
                            Color.parseColor(themeEntity.gradient1),
                            Color.parseColor(themeEntity.gradient1),
                        )
                    )
                }
                else -> {
                    // The start falls back to gradient2 when gradient1 is empty: gradient1 null
                    // and gradient2 "#112233" give a solid #112233 fill.
                    GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(
                            Color.parseColor(themeEntity.gradient1.takeUnless { it.isNullOrEmpty() } ?: themeEntity.gradient2),
                            Color.parseColor(themeEntity.gradient2)
                        )
                    )
                }
            }.apply {
                cornerRadius = 0f
            }
        }
    }

    /**
     * Both collapsed icon colors are black.
     */
    override fun getCollapsedColorsForIcons(): Pair<Int?, Int?> {
        return Pair(
            ContextCompat.getColor(context, R.color.black),
            ContextCompat.getColor(context, R.color.black)
        )
    }

    /**
     * Both collapsed logo colors are null.
     */
    override fun getCollapsedColorsForLogo(): Pair<Int?, Int?> {
        return Pair(
            null,
            null
        )
    }

    override fun isNeedChangeToolbar(): Boolean {
        return false
    }

    private fun drawImageAsLogo(
        view: ImageView,
        spaceLayoutParams: RelativeLayout.LayoutParams,
        viewSpace: Space
    ): Boolean {
        // The Space reserves the building logo width; invalidate and requestLayout make the new
        // width take effect.
        spaceLayoutParams.width =
            context.resources.getDimensionPixelSize(R.dimen.home_toolbar_building_logo_width)
        viewSpace.layoutParams = spaceLayoutParams
        viewSpace.invalidate()
        viewSpace.requestLayout()
        // The image loads asynchronously with a progress placeholder, so the logo can appear after
        // this method returns.
        view.loadImageAsBitmap(
            context.resources.getString(R.string.default_image_url_builder, themeEntity.buildingLogoUrl),
            R.drawable.loading_image_progress_medium,
            { bitmap -> view.setImageBitmap(bitmap) }
        )
        // False tells the behavior the logo is an image.
        return false
    }

    private fun drawTextAsLogo(
        textToDraw: String,
        view: ImageView,
        spaceLayoutParams: RelativeLayout.LayoutParams,
        viewSpace: Space,
        iconColor: Int
    ): Boolean {
        spaceLayoutParams.width =
            context.resources.getDimensionPixelSize(R.dimen.home_toolbar_building_text_width)
        viewSpace.layoutParams = spaceLayoutParams
        viewSpace.invalidate()
        viewSpace.requestLayout()
        // The text is drawn by a TextDrawable, not loaded, so it shows at once.
        view.setImageDrawable(TextDrawable(context, textToDraw))
        // The color filter tints the drawn text with the black icon color.
        view.setColorFilter(iconColor)
        // True tells the behavior the logo is text.
        return true
    }
}
