/*
 * Builds the header look for one theme from a ThemeEntity: a stored background image faded to
 * white, a portfolio logo scaled to the screen width, a title logo drawn as an image or as text,
 * and a left-to-right gradient for utility tiles. Image URLs are made by formatting the entity's
 * stored path into a string resource. setLogoDrawable and getLogoBitmap pick among the same cases
 * in the same order: image logo first, then headerTitle, then name. The text-or-image choice
 * reaches CollapsingImageBehavior through its textFormat field after the view lays out.
 */
package com.brilatix.utils.themeprovider

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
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

const val THEME_3 = "Theme_3"

class ThemeProviderThird(
    private val context: Context,
    private val themeEntity: ThemeEntity
) : ThemeProvider(context, themeEntity) {

    override fun setHeaderBackground(view: ImageView) {
        // If the stored file can't be read (null), the view keeps whatever drawable it already
        // had.
        context.getBitmapFromInternalStorage(
            imageFileName = "default_app_background.png"
        )?.let {
            val backgroundDrawable = BitmapDrawable(context.resources, it)
            // Color 0 is fully transparent, so layering this over the bitmap fades the image into
            // white from top to bottom.
            val gradient =
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(0, Color.WHITE))
            gradient.setBounds(0, 0, it.width, it.height)

            view.setImageDrawable(LayerDrawable(arrayOf(backgroundDrawable, gradient)))
        }
    }

    override fun setPortfolioLogoDrawable(view: ImageView) {
        // The flag must be exactly true; a null flag counts as off, and then the view is left
        // unchanged.
        if (themeEntity.displayPortfolioLogo == true && !themeEntity.portfolioLogoUrl.isNullOrEmpty()) {
            val portfolioLogoUrl =
                context.resources.getString(
                    R.string.default_image_url_builder,
                    themeEntity.portfolioLogoUrl
                )
            view.loadImageAsBitmap(
                url = portfolioLogoUrl,
                placeholderId = R.drawable.loading_image_progress_medium
            ) {
                val widthImg = it.width
                val heightImg = it.height

                // The logo's width is the screen width divided by this factor, and its height
                // keeps the image's aspect ratio: a 1080 px screen gives 257 px, and a 400x200
                // image then gets 257*200/400 = 128 px by integer division.
                val divider = 4.2
                val displayWidth = Resources.getSystem().displayMetrics.widthPixels

                displayWidth.let { displayWidthNotNull ->
                    val sizeWidth = (displayWidthNotNull / divider).toInt()
                    val sizeHeight = (sizeWidth * heightImg) / widthImg

                    // The cast assumes the view sits in a CollapsingToolbarLayout; the top margin
                    // equal to the status bar height keeps the logo below the status bar.
                    val lp = view.layoutParams as CollapsingToolbarLayout.LayoutParams
                    lp.topMargin = context.getStatusBarHeight()
                    view.layoutParams = lp

                    val scaledBitmap = Bitmap.createScaledBitmap(it, sizeWidth, sizeHeight, true)
                    view.setImageBitmap(scaledBitmap)
                }
            }
        }
    }

    override fun setLogoDrawable(view: ImageView, viewSpace: Space) {
        val iconColor = ContextCompat.getColor(context, R.color.black)
        // The layout params must be CoordinatorLayout's or the cast throws; the behavior itself
        // may be null, and then nothing is written back.
        val behavior: CollapsingImageBehavior? = (view.layoutParams as CoordinatorLayout.LayoutParams).behavior as CollapsingImageBehavior?
        val spaceLayoutParams = viewSpace.layoutParams as RelativeLayout.LayoutParams

        // Starts from the behavior's current value, so the branch that clears the image leaves
        // textFormat unchanged.
        var isTextFormated: Boolean? = behavior?.textFormat

        // Branch order matters: with the flag true and a URL present the image wins; with the flag
        // false headerTitle beats name; a null flag always falls to the last branch.
        when {
            themeEntity.displayLogoForTitle == true && !themeEntity.buildingLogoUrl.isNullOrEmpty() -> {
                isTextFormated = drawImageAsLogo(view, spaceLayoutParams, viewSpace)
            }
            themeEntity.displayLogoForTitle == false && !themeEntity.headerTitle.isNullOrEmpty() -> {
                isTextFormated = drawTextAsLogo(
                    themeEntity.headerTitle,
                    view,
                    spaceLayoutParams,
                    viewSpace,
                    iconColor
                )
            }
            themeEntity.displayLogoForTitle == false && !themeEntity.name.isNullOrEmpty() -> {
                isTextFormated = drawTextAsLogo(
                    themeEntity.name,
                    view,
                    spaceLayoutParams,
                    viewSpace,
                    iconColor
                )
            }
            else -> {
                view.setImageDrawable(null)
            }
        }

        // On each layout change the chosen text-or-image flag is written into the behavior, but
        // only when it is non-null.
        view.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            isTextFormated?.let {
                behavior?.textFormat = it
            }
        }

    }

    /**
     * The image branch answers asynchronously through the load callbacks, while the text branches
     * and the fallback call action at once; every non-null result is tinted black.
     */
    override fun getLogoBitmap(action: (Bitmap?) -> Unit) {
        val iconColor = ContextCompat.getColor(context, R.color.black)
        when {
            themeEntity.displayLogoForTitle == true && !themeEntity.buildingLogoUrl.isNullOrEmpty() -> {
                loadImageAsBitmap(
                    context = context,
                    imageUrl = context.resources.getString(
                        R.string.default_image_url_builder,
                        themeEntity.buildingLogoUrl
                    ),
                    doOnError = { action(null) },
                    doOnResult = { action(it.tint(iconColor)) }
                )
            }
            themeEntity.displayLogoForTitle == false && !themeEntity.headerTitle.isNullOrEmpty() -> {
                action(TextDrawable(context, themeEntity.headerTitle).toBitmap().tint(iconColor))
            }
            themeEntity.displayLogoForTitle == false && !themeEntity.name.isNullOrEmpty() -> {
                action(TextDrawable(context, themeEntity.name).toBitmap().tint(iconColor))
            }
            else -> {
                action(null)
            }
        }
    }

    /**
     * Same gradient as the header tiles but with rounded corners, since the radius set here
     * replaces the 0 set in getGradientDrawable.
     */
    override fun getUtilityBackgroundDrawable(): Drawable {
        return getGradientDrawable().apply {
            cornerRadius = context.resources.getDimension(R.dimen.module_radius_v1)
        }
    }

    override fun getUtilityIconColor(): Int {
        // Color.parseColor throws IllegalArgumentException for a string it can't read, such as an
        // empty one; "#FF0000" gives opaque red.
        return if (themeEntity.iconColor != null) {
            Color.parseColor(themeEntity.iconColor)
        } else {
            Color.BLACK
        }
    }

    private fun getGradientDrawable(): GradientDrawable {
        // With neither color set the background is plain white. With only gradient2 set, it is
        // used for both ends of the gradient.
        return if ((themeEntity.gradient1.isNullOrEmpty() && themeEntity.gradient2.isNullOrEmpty())) {
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(Color.WHITE, Color.WHITE)
            ).apply {
                cornerRadius = 0f
            }
        } else {
            // Only gradient1 set: both ends use it, so the fill is one solid color.
            if (themeEntity.gradient2.isNullOrEmpty()) {
                GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        Color.parseColor(themeEntity.gradient1),
                        Color.parseColor(themeEntity.gradient1)
                    )
                ).apply {
                    cornerRadius = 0f
                }
            } else {
                GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        Color.parseColor(themeEntity.gradient1.takeUnless { it.isNullOrEmpty() } ?: themeEntity.gradient2),
                        Color.parseColor(themeEntity.gradient2)
                    )
                ).apply {
                    cornerRadius = 0f
                }
            }
        }
    }

    override fun getCollapsedColorsForLogo(): Pair<Int?, Int?> {
        // Both null, so no collapsed colors are given for the logo.
        return null to null
    }

    override fun getCollapsedColorsForIcons(): Pair<Int?, Int?> {
        // Icons use black for both values of the pair.
        return ContextCompat.getColor(context, R.color.black) to ContextCompat.getColor(context, R.color.black)
    }

    override fun isNeedChangeToolbar(): Boolean {
        // Always reports that the toolbar must change for this theme.
        return true
    }

    /**
     * Widens the spacer to the image-logo width and loads the logo into the view; the bitmap
     * appears only when loading succeeds. Returns false so the behavior treats the logo as an
     * image, not text.
     */
    private fun drawImageAsLogo(
            view: ImageView,
            spaceLayoutParams: RelativeLayout.LayoutParams,
            viewSpace: Space
    ): Boolean {
        spaceLayoutParams.width = context.resources.getDimensionPixelSize(R.dimen.home_toolbar_building_logo_width)
        viewSpace.layoutParams = spaceLayoutParams
        // invalidate and requestLayout make the new spacer width take effect on the next layout
        // pass.
        viewSpace.invalidate()
        viewSpace.requestLayout()
        val buildingProfileUrl =
            context.resources.getString(R.string.default_image_url_builder, themeEntity.buildingLogoUrl)
        view.loadImageAsBitmap(
            url = buildingProfileUrl,
            placeholderId = R.drawable.loading_image_progress_medium,
            success = { view.setImageBitmap(it) })
        return false
    }

    /**
     * Widens the spacer to the text-logo width, draws the text as a drawable and tints it with a
     * color filter. Returns true so the behavior treats the logo as text.
     */
    private fun drawTextAsLogo(
            textToDraw: String?,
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
}
