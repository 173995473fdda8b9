/*
 * Resolves the theme's primary color from a stored color string, falling back to the app's color
 * resource.
 */
package com.brilatix.modules.primarycolorprovider

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.brilatix.R
import com.brilatix.core.modules.primarycolorprovider.PrimaryColorProvider
import javax.inject.Inject

class PrimaryColorProviderImpl @Inject constructor() : PrimaryColorProvider {

    /**
     * Absent or empty values use R.color.color_primary, "#FF0000" parses to opaque red, and any
     * unparseable string makes Color.parseColor throw.
     */
    override fun getPrimaryColor(sharedPreferences: SharedPreferences, context: Context): Int =
        sharedPreferences.getString("themePrimaryColor", null)?.takeIf { it.isNotEmpty() }
            ?.let { Color.parseColor(it) }
            ?: ContextCompat.getColor(context, R.color.color_primary)
}
