package com.brilatix.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.brilatix.R

/**
 * Dialogs shared by several screens.
 */
object DialogUtils {

    /**
     * Lets the user take a photo or pick one from the gallery; the choice goes to [listener].
     */
    fun showChooseImageDialog(context: Context, listener: AddFilesListener) {
        AlertDialog.Builder(context)
            .setTitle(R.string.choose_image_title)
            .setItems(arrayOf(context.getString(R.string.choose_image_camera), context.getString(R.string.choose_image_gallery))) { dialog, which ->
                dialog.dismiss()
                // Index 0 is the camera item because of the array order above. Any other index
                // means gallery.
                if (which == 0) listener.onCameraSelected() else listener.onGallerySelected()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * A generic error dialog whose single button only closes it.
     */
    fun showCommonErrorDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.common_error_title)
            .setMessage(R.string.common_error_message)
            .setPositiveButton(R.string.error_okay, null)
            .show()
    }
}
