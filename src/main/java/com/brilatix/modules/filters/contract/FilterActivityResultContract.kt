package com.brilatix.modules.filters.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.brilatix.modules.filters.adapter.FilterOption
import com.brilatix.modules.filters.view.FiltersActivity
import com.brilatix.modules.filters.view.SELECTED_FILTER_CATEGORIES
import com.brilatix.modules.filters.view.SELECTED_FILTER_CONTENT_TYPES

/**
 * Opens the filters screen with the preselection from the input bundle; the result is the bundle
 * FiltersRouter puts under "result_data", or null when the selection was cancelled.
 */
class FilterActivityResultContract : ActivityResultContract<Bundle, Bundle?>() {

    /**
     * When a key is missing from the input, the filters screen gets null for that list, which
     * means no preselection.
     */
    override fun createIntent(context: Context, input: Bundle): Intent =
        FiltersActivity.getIntent(
            context,
            input.getParcelableArrayList<FilterOption>(SELECTED_FILTER_CATEGORIES),
            input.getParcelableArrayList<FilterOption>(SELECTED_FILTER_CONTENT_TYPES)
        )

    /**
     * Any result code other than RESULT_OK, for example a back press, yields null. So does an OK
     * result without the "result_data" extra.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Bundle? =
        if (resultCode == Activity.RESULT_OK) intent?.getBundleExtra("result_data") else null
}
