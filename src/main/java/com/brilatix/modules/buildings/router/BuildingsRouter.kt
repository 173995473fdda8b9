/*
 * Navigates away from the buildings screen through the fragment's host activity, either finishing
 * it or moving on to MainActivity.
 */
package com.brilatix.modules.buildings.router

import android.graphics.Bitmap

import com.brilatix.modules.buildings.contract.BuildingsContract
import com.brilatix.modules.buildings.view.BuildingsFragment
import com.brilatix.modules.main.view.MainActivity

import javax.inject.Inject

class BuildingsRouter @Inject constructor(
        private val fragment: BuildingsFragment
) : BuildingsContract.Router {
    override fun finish() {
        fragment.activity?.finish()
    }

    override fun openSplashScreen(backgroundBitmap: Bitmap?, logoBitmap: Bitmap?) {
        // Neither bitmap is forwarded; only the activity and a false flag reach navigate.
        MainActivity.navigate(fragment.activity, false)
    }
}
