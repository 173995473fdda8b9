/*
 * Handles a permission request result. A granted result runs the supplied launch block, and a
 * denial shows the failure message as a short toast in the given context.
 */
package com.brilatix.modules.profile.view

import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback

internal class ProfileFragmentHandleOptionSelectionInlinedLetLambda1<O>(
    private val context: Context,
    private val fragment: ProfileFragment,
    private val permission: String,
    private val launchBlock: () -> Unit,
    private val failedMessage: String
) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        if (result) {
            launchBlock()
        } else {
            Toast.makeText(context, failedMessage, Toast.LENGTH_SHORT).show()
        }
    }
}
