/*
 * Supplies a primary color as an Int, given shared preferences and a context.
 */
package com.brilatix.core.modules.primarycolorprovider

import android.content.Context
import android.content.SharedPreferences

interface PrimaryColorProvider {

    fun getPrimaryColor(sharedPreferences: SharedPreferences, context: Context): Int
}
