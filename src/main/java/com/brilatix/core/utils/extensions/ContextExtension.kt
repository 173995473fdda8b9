package com.brilatix.core.utils.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.brilatix.core.ui.fontsawesome.FontsAwesomeDrawable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

/**
 * Gets a string from assets.
 * @param fileName File name of the file in assets.
 *
 *
 * @return File content as a string or null in case of exceptions.
 */
fun Context.loadStringFromAssets(fileName: String): String? {
    return try {
        val inputStream: InputStream = assets.open(fileName)
        // available() is taken as the full file size, so the asset is read with a single read call
        // into a buffer of that size.
        val size: Int = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        // The stream is closed only on success; when read throws, it stays open until collected.
        inputStream.close()
        String(buffer, Charset.forName("UTF-8"))
    } catch (ex: IOException) {
        ex.printStackTrace()
        null
    }
}

/**
 * Gets status bar height of the system.
 */
fun Context.getStatusBarHeight(): Int {
    var result = 0
    // Looked up by name at runtime; if the platform has no such dimen the id is 0 and the height
    // is 0.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        result = resources.getDimensionPixelSize(resourceId)
    }
    return result
}

/**
 * Gets integer resource as long.
 * @param resId Resource identifier.
 *
 *
 * @return Long resource value.
 */
fun Resources.getLong(resId: Int) = getInteger(resId).toLong()

/**
 * Gets font from assets.
 * @param fontName Name of the font to load from assets.
 *
 *
 * @return Typeface.
 */
fun Context.getFont(fontName: String) = try {
    Typeface.createFromAsset(assets, fontName)
} catch (throwable: Throwable) {
    null
}

/**
 * Gets Fonts Awesome icon from [iconName] with default black color.
 */
fun Context.getFontsAwesomeIcon(iconName: String, color: Int = Color.BLACK): Drawable? {
    return FontsAwesomeDrawable.getDrawable(this, iconName, color)
}

/**
 * Saves a bitmap under [bitmapImage] to internal storage with the [imageFileName] name.
 * Returns the absolute path of the files directory.
 */
fun Context.saveBitmapToInternalStorage(bitmapImage: Bitmap, imageFileName: String): String {
    openFileOutput(imageFileName, Context.MODE_PRIVATE).use { fileOutputStream ->
        bitmapImage.compress(
            Bitmap.CompressFormat.PNG,
            100,
            fileOutputStream
        )
    }
    // The directory is returned, not the file path; a caller joins it with imageFileName.
    return filesDir.absolutePath
}

/**
 * Gets a bitmap from the internal storage by specified [imageFileName] name.
 */
fun Context.getBitmapFromInternalStorage(imageFileName: String): Bitmap? {
    var bitmap: Bitmap? = null
    val file = File(filesDir, imageFileName)
    // A missing file gives null; a file that cannot be decoded also gives null from decodeStream.
    if (file.exists()) {
        FileInputStream(file).use { stream ->
            bitmap = BitmapFactory.decodeStream(stream)
        }
    }
    return bitmap
}

/**
 * Deletes a file from the internal storage by specified [imageFileName] name.
 */
fun Context.deleteFileFromInternalStorage(imageFileName: String): Boolean {
    val file = File(filesDir, imageFileName)
    return file.delete()
}

/**
 * The same with the context first.
 */
@JvmName("saveBitmapToInternalStorageOf")
fun saveBitmapToInternalStorage(context: Context, bitmapImage: Bitmap, imageFileName: String): String =
    context.saveBitmapToInternalStorage(bitmapImage, imageFileName)

/**
 * The same with the context first.
 */
@JvmName("getBitmapFromInternalStorageOf")
fun getBitmapFromInternalStorage(context: Context, imageFileName: String): Bitmap? =
    context.getBitmapFromInternalStorage(imageFileName)
