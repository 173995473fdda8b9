/*
 * Closes the activity hosting the filters fragment after recording a result: cancelled with no
 * data, or OK with the chosen filters bundle under "result_data". If the fragment is no longer
 * attached to an activity, each call does nothing.
 */
package com.brilatix.modules.filters.router

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.brilatix.modules.filters.contract.FiltersContract
import com.brilatix.modules.filters.view.FiltersFragment

import javax.inject.Inject

class FiltersRouter @Inject constructor(
    private val fragment: FiltersFragment
) : FiltersContract.Router {

    override fun cancelSelection() {
        fragment.activity?.setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun sendSelectedFilters(bundle: Bundle) {
        val result = Intent().apply {
            putExtra("result_data", bundle)
        }
        fragment.activity?.setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun finish() {
        fragment.activity?.finish()
    }

}
