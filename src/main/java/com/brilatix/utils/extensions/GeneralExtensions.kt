/*
 * Small Context, Bitmap and theme helpers for drawing, image loading and device checks. The
 * drawable helpers build on each other: getRippleDrawable wraps a rounded shape from
 * getCornerDrawable, and the top-level getCornerDrawable only reorders arguments for callers that
 * cannot use the extension form. loadThemeImages chains two asynchronous loads, fetching the theme
 * logo only after the header image has arrived. The connectivity and permission checks read system
 * state on each call and keep nothing.
 */
package com.brilatix.utils.extensions

import android.Manifest
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import com.brilatix.R
import com.brilatix.core.utils.extensions.loadImageAsBitmap
import com.brilatix.core.utils.extensions.runNotEmpty
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.utils.themeprovider.ThemeProviderFactory

// The block is never run in this build.
inline fun debugMode(run: () -> Unit) {
}

/**
 * Inline, so the block runs in place at the call site with no wrapper.
 */
inline fun releaseMode(run: () -> Unit) {
    run()
}

/**
 * Reports both bitmaps together through one callback, or two nulls when the header URL is null or
 * its load fails.
 */
fun ThemeEntity.loadThemeImages(context: Context, callback: (headerImage: Bitmap?, themeLogoCached: Bitmap?) -> Unit) {
    val image = this
    run {
        // A null homeHeaderImageUrl makes the safe call yield null, which sends the fallback
        // callback below; for a non-null URL, what runNotEmpty returns decides it.
        if (homeHeaderImageUrl?.runNotEmpty {
            // The raw URL value is formatted into a string resource to build the full address.
            val defaultImageUrl = context.resources.getString(R.string.default_image_url_builder, it)
            context.loadImageAsBitmap(defaultImageUrl, fail = {
                callback(null, null)
            }) { defaultImageBitmap ->
                val themeProvider = ThemeProviderFactory(context, image)
                // The logo is requested only after the header bitmap loads, so the callback always
                // receives a loaded header image.
                themeProvider.getLogoBitmap { themeLogoBitmap ->
                    callback(defaultImageBitmap, themeLogoBitmap)
                }
            }
        } == null) {
            callback(null, null)
        }
    }
}

fun Bitmap.tint(color: Int): Bitmap {
    val paint = Paint().apply {
        // SRC_IN keeps the source pixels' alpha but paints them in the given colour, so the shape
        // stays and only its colour changes.
        colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(result)
    canvas.drawBitmap(this, 0f, 0f, paint)
    // The receiver is recycled, so callers must use only the returned bitmap afterwards.
    this.recycle()
    return result
}

/**
 * The same with the context first.
 */
@JvmName("getCornerDrawableOf")
fun getCornerDrawable(context: Context, @DimenRes radiusRes: Int, color: Int): GradientDrawable =
    context.getCornerDrawable(radiusRes, color)

fun Context.getCornerDrawable(@DimenRes radiusRes: Int, color: Int): GradientDrawable {
    val cornerDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        val radius = resources.getDimension(radiusRes)
        // Eight values give an x and a y radius for each of the four corners, all set equal here.
        cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        setColor(color)
    }

    return cornerDrawable
}

fun Context.getRippleDrawable(color: Int): RippleDrawable {
    // With a null mask the ripple is clipped to the rounded content drawable.
    val rippleDrawable = RippleDrawable(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.ripple)), getCornerDrawable(R.dimen.default_corners_radius, color), null)

    return rippleDrawable
}

fun Context.hasConnection(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network, or no capabilities for it, counts as no connection.
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
    // Only Wi-Fi, cellular and Ethernet transports count; any other transport returns false.
    return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
        else -> false
    }
}

fun Context.isBackgroundLocationPermissionGranted(): Boolean {
    // Before Android Q background location is not a separate permission, so older versions count
    // as granted.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PermissionChecker.PERMISSION_GRANTED)
}
