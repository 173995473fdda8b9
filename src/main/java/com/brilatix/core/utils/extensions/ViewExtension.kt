package com.brilatix.core.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Shows the view when [isVisible] is true, otherwise removes it from the layout (GONE).
 */
fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * The same with the view first; a null view is skipped.
 */
@JvmName("setVisibleOf")
fun setVisible(view: View?, isVisible: Boolean) {
    view?.setVisible(isVisible)
}

/**
 * True while the view is VISIBLE; setting false makes it GONE.
 */
@set:JvmName("setVisibleProperty")
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisible(value)

/**
 * The view paired with its transition name, for a shared-element map.
 */
fun View.toTransitionPair(): Pair<View, String> = this to (transitionName ?: "")

/**
 * Loads [url] into the image view, showing [placeholderId] while it loads (0: none). Corners are
 * rounded by [cornerRadius] pixels when above zero; [isCircle] crops to a circle; the image is fit
 * into the view when [fitCenter], else it fills it (center crop).
 */
fun ImageView.loadImage(
    url: String?,
    cornerRadius: Int = 0,
    @DrawableRes placeholderId: Int = 0,
    fitCenter: Boolean = true,
    isCircle: Boolean = false
) {
    // The fit or crop runs first, so corners are rounded on the final size. A circle crop takes
    // precedence over cornerRadius.
    val transformations = mutableListOf(if (fitCenter) FitCenter() else CenterCrop())
    if (isCircle) transformations.add(CircleCrop())
    else if (cornerRadius > 0) transformations.add(RoundedCorners(cornerRadius))
    var request = Glide.with(this).load(url).transform(*transformations.toTypedArray())
    if (placeholderId != 0) request = request.placeholder(placeholderId)
    request.into(this)
}

/**
 * Downloads [url] as a bitmap: [success] gets it, or [fail] runs when it can't be loaded.
 */
fun Context.loadImageAsBitmap(url: String, fail: () -> Unit, success: (Bitmap) -> Unit) {
    // Glide.with(context) ties the load to that context's lifecycle.
    Glide.with(this).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = success(resource)
        override fun onLoadFailed(errorDrawable: Drawable?) = fail()
        // Nothing to release, because this target only hands the bitmap on and never shows it.
        override fun onLoadCleared(placeholder: Drawable?) {}
    })
}

/**
 * Downloads [url] as a bitmap for this image view, showing [placeholderId] in it meanwhile;
 * [success] gets the bitmap (the view is left to the caller).
 */
fun ImageView.loadImageAsBitmap(url: String, @DrawableRes placeholderId: Int, success: (Bitmap) -> Unit) {
    // The placeholder stays in place on failure, since the fail callback passed below does
    // nothing.
    if (placeholderId != 0) setImageResource(placeholderId)
    context.loadImageAsBitmap(url, {}, success)
}

/**
 * [Context.loadImageAsBitmap] for callers that pass the context as an argument.
 */
@JvmName("loadImageAsBitmapOf")
fun loadImageAsBitmap(context: Context, imageUrl: String, doOnError: () -> Unit, doOnResult: (Bitmap) -> Unit) =
    context.loadImageAsBitmap(imageUrl, doOnError, doOnResult)
