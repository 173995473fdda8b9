package com.brilatix.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import com.brilatix.R
import com.brilatix.core.utils.extensions.loadImageAsBitmap
import com.brilatix.core.utils.extensions.runNotEmpty
import com.brilatix.entities.theme.ThemeEntity

/**
 * Calls presenterMethod at most once per path: with both bitmaps, with only the header, or with
 * two nulls. If a load fails, presenterMethod is called with whatever has loaded so far.
 */
fun ThemeEntity?.loadThemeImagesForSplash(
    context: Context,
    presenterMethod: ((headerImage: Bitmap?, buildingLogo: Bitmap?) -> Unit)
) {
    // A null theme or an empty header URL still reports (null, null), so the splash never waits on
    // missing data.
    this?.apply {
        homeHeaderImageUrl?.runNotEmpty { headerImageUrlSafe ->
            val imageUrl = context.resources.getString(R.string.default_image_url_builder, headerImageUrlSafe)

            loadImageAsBitmap(
                context = context,
                imageUrl = imageUrl,
                doOnError = { presenterMethod.invoke(null, null) },
                doOnResult = { headerImage ->
                    buildingLogoUrl?.runNotEmpty { buildingLogoUrlSafe ->
                        val finalUrl = context.resources.getString(R.string.default_image_url_builder, buildingLogoUrlSafe)

                        // The logo loads only after the header has loaded, so both bitmaps reach
                        // presenterMethod together in one call.
                        loadImageAsBitmap(
                            context = context,
                            imageUrl = finalUrl,
                            doOnError = { presenterMethod.invoke(headerImage, null) },
                            doOnResult = { buildingLogo ->
                                presenterMethod.invoke(
                                    headerImage,
                                    buildingLogo
                                )
                            }
                        )
                    } ?: presenterMethod.invoke(headerImage, null)
                }
            )
        } ?: presenterMethod.invoke(null, null)
    } ?: presenterMethod.invoke(null, null)
}

/**
 * Failure callback for theme image loads: a theme image that can't be loaded leaves the screen as
 * it is.
 */
val loadThemeImagesCallback: () -> Unit = {}
