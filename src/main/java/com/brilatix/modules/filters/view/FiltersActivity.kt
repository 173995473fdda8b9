/*
 * Hosts the filters screen. getIntent packs the optional preselected category and content-type
 * lists into the launch intent. onCreate reads them back and places a new FiltersFragment,
 * carrying them as arguments, into the container. A null list is left out of the intent, so it
 * comes back as null and means no preselection.
 */
package com.brilatix.modules.filters.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import co.rallaro.sdk.R

import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.core.utils.extensions.replaceFragment
import com.brilatix.modules.filters.adapter.FilterOption

class FiltersActivity : BaseActivity() {

    companion object {
        fun getIntent(
            context: Context,
            preselectedCategories: List<FilterOption>?,
            preselectedContentTypes: List<FilterOption>?
        ): Intent {
            return Intent(context, FiltersActivity::class.java).apply {
                preselectedCategories?.let {
                    // The list is copied into an ArrayList because putParcelableArrayListExtra
                    // only accepts an ArrayList.
                    putParcelableArrayListExtra(SELECTED_FILTER_CATEGORIES, preselectedCategories.toCollection(ArrayList()))
                }
                preselectedContentTypes?.let {
                    putParcelableArrayListExtra(SELECTED_FILTER_CONTENT_TYPES, preselectedContentTypes.toCollection(ArrayList()))
                }
            }
        }
    }

    override fun showActivityProgress(show: Boolean, consumer: Any?) {
        //no op
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation. After recreation the system restores the
        // existing fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            val selectedCategories = intent?.extras?.getParcelableArrayList<FilterOption>(SELECTED_FILTER_CATEGORIES)
            val selectedContentTypes = intent?.extras?.getParcelableArrayList<FilterOption>(SELECTED_FILTER_CONTENT_TYPES)
            replaceFragment(
                R.id.container,
                FiltersFragment.newInstance(selectedCategories, selectedContentTypes)
            )
        }
    }
}
