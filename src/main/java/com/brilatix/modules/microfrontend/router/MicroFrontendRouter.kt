package com.brilatix.modules.microfrontend.router

import android.net.Uri
import android.webkit.ValueCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.brilatix.modules.microfrontend.contract.MicroFrontendContract
import com.brilatix.modules.microfrontend.view.MicroFrontendFragment
import javax.inject.Inject

class MicroFrontendRouter @Inject constructor(
    private val fragment: MicroFrontendFragment
) : MicroFrontendContract.Router {

    override fun openFileChooser(filePathCallback: ValueCallback<Array<Uri>>?, acceptTypes: String?) {
        // A new launcher is registered with the activity on every call; the callback is only
        // invoked if an activity is attached, otherwise the chooser never opens.
        fragment.activity?.registerForActivityResult(ActivityResultContracts.GetContent()) {
            // GetContent yields null when the user cancels, so the array then holds one null
            // entry.
            filePathCallback?.onReceiveValue(arrayOf(it))
        }?.launch(acceptTypes)
    }

    override fun openMultipleFilesChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        acceptTypes: String?
    ) {
        fragment.activity?.registerForActivityResult(
            ActivityResultContracts.GetMultipleContents()
        ) {
            // An empty list on cancel becomes an empty array.
            filePathCallback?.onReceiveValue(it.toTypedArray())
        }?.launch(acceptTypes)
    }

    override fun finish() {
        fragment.activity?.finish()
    }
}
