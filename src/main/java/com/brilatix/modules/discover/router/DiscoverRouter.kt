/*
 * Turns navigation requests from the discover screen into actions on the injected fragment's host
 * activity. It launches the filter screen through the activity result registry and returns the
 * chosen options to a callback, opens an article in ArticleViewActivity, or finishes the activity.
 */
package com.brilatix.modules.discover.router

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.articleview.view.ArticleViewActivity
import com.brilatix.modules.discover.contract.DiscoverContract
import com.brilatix.modules.discover.view.DiscoverFragment
import com.brilatix.modules.filters.adapter.FilterOption
import com.brilatix.modules.filters.contract.FilterActivityResultContract
import javax.inject.Inject

class DiscoverRouter @Inject constructor(private val fragment: DiscoverFragment) : DiscoverContract.Router {

    override fun openFilter(handleFiltersData: (List<FilterOption>?, List<FilterOption>?) -> Unit, preselectedCategories: List<FilterOption>?, preselectedContentTypes: List<FilterOption>?) {
        // Registered without a lifecycle owner, since the screen is already started when the
        // filter is opened; the launcher unregisters itself once the result arrives. If the
        // fragment is detached the activity is null and nothing opens.
        var launcher: ActivityResultLauncher<Bundle>? = null
        // The launcher is declared as a nullable var before it is assigned so that the result
        // callback can refer to it and unregister it.
        launcher = fragment.activity?.activityResultRegistry?.register("discover_filters", FilterActivityResultContract(),
            ActivityResultCallback { bundle ->
                val categories = bundle?.getParcelableArrayList<FilterOption>("selected_filter_categories")?.toList()
                val contentTypes = bundle?.getParcelableArrayList<FilterOption>("selected_filter_content_types")?.toList()
                handleFiltersData(categories, contentTypes)
                launcher?.unregister()
            }
        )
        // The preselected lists are stored under the keys the callback reads back, so a null
        // preselection is stored as a null entry.
        launcher?.launch(
            bundleOf(
                "selected_filter_categories" to preselectedCategories,
                "selected_filter_content_types" to preselectedContentTypes
            )
        )
    }

    override fun openWebItem(item: CategoryInfoEntity, arguments: Bundle?, sharedElements: Map<View, String>) {
        // Web items take the same path as native items, so both kinds open in ArticleViewActivity.
        openNativeItem(item, arguments, sharedElements)
    }

    override fun openNativeItem(item: CategoryInfoEntity, arguments: Bundle?, sharedElements: Map<View, String>) {
        // The shared-element map built from the fragment's item click is passed on for the
        // transition into the article screen.
        ArticleViewActivity.navigate(fragment.activity, item, sharedElements)

    }

    override fun finish() {
        // A detached fragment has no activity, so in that case this does nothing.
        fragment.activity?.finish()
    }


}
