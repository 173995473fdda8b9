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
        // The activity's registry is used because a started activity can no longer register
        // launchers; registering the same key again replaces the callback. Without an attached
        // activity the chooser never opens.
        fragment.activity?.activityResultRegistry?.register("micro_frontend_file", ActivityResultContracts.GetContent()) {
            // GetContent yields null when the user cancels; the web view then gets null.
            filePathCallback?.onReceiveValue(it?.let { uri -> arrayOf(uri) })
        }?.launch(acceptTypes)
    }

    override fun openMultipleFilesChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        acceptTypes: String?
    ) {
        fragment.activity?.activityResultRegistry?.register(
            "micro_frontend_files", ActivityResultContracts.GetMultipleContents()
        ) {
            // An empty list on cancel becomes an empty array.
            filePathCallback?.onReceiveValue(it.toTypedArray())
        }?.launch(acceptTypes)
    }

    override fun finish() {
        fragment.activity?.finish()
    }
}
