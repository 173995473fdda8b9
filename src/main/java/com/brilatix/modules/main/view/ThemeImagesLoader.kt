package com.brilatix.modules.main.view

import android.content.Context
import com.brilatix.R
import com.brilatix.core.utils.extensions.loadImageAsBitmap
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.utils.themeprovider.ThemeProviderFactory
import org.json.JSONObject

internal class ThemeImagesLoader(
    private val entity: ThemeEntity,
    private val context: Context,
    private val fragment: MainFragment,
    private val deepLinkParams: JSONObject?
): (String) -> Unit {

    /**
     * The url fills the default_image_url_builder format. Splash opens after the background bitmap
     * loads and then the logo bitmap loads, in that order, or with no images when the background
     * fails to load.
     */
    override fun invoke(url: String) {
        val imageUrl = context.resources.getString(R.string.default_image_url_builder, url)
        context.loadImageAsBitmap(imageUrl, { fragment.presenter.router.openSplashScreen(null, null, deepLinkParams) }) { backgroundBitmap ->
            val themeProvider = ThemeProviderFactory(context, entity)
            themeProvider.getLogoBitmap { logoBitmap ->
                fragment.presenter.openSplash(backgroundBitmap, logoBitmap, deepLinkParams)
            }
        }
    }
}
