package com.brilatix.utils

/**
 * Told which source the user picked in the choose-image dialog.
 */
interface AddFilesListener {

    /**
     * Each pick calls exactly one of these methods. Cancelling the dialog calls neither.
     */
    fun onCameraSelected()

    fun onGallerySelected()
}
