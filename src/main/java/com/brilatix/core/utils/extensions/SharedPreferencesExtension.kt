/*
 * Reads the primary color from the "themePrimaryColor" preference and falls back to defaultRes
 * when it is missing or empty. Non-empty text such as "#FF0000" goes through Color.parseColor,
 * which throws IllegalArgumentException on unparsable text.
 */
package com.brilatix.core.utils.extensions

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun SharedPreferences.getPrimaryColor(context: Context, @ColorRes defaultRes: Int): Int =
    when (val customThemeColor = getString("themePrimaryColor", null)) {
        null -> ContextCompat.getColor(context, defaultRes)
        else -> if (customThemeColor.isNotEmpty()) Color.parseColor(customThemeColor) else ContextCompat.getColor(context, defaultRes)
    }
