/*
 * Defines the view, presenter and router roles of the discover screen, extending the shared
 * view-all contract with filtering. The presenter asks the router to open the filter screen with
 * the current selections and a callback; after the callback, the presenter tells the view to show
 * the selected filters or reset them.
 */
package com.brilatix.modules.discover.contract

import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.filters.adapter.FilterOption
import com.brilatix.modules.viewall.contract.BaseViewAllContract

interface DiscoverContract {

    interface View : BaseViewAllContract.View<CategoryInfoEntity> {
        fun displayFilters(filters: List<FilterOption>)
        fun resetFilters()
    }

    interface Presenter : BaseViewAllContract.Presenter<CategoryInfoEntity> {
        fun handleOpenFilterClick()
        /**
         * The presenter's implementation fetches only while it still expects more pages.
         */
        fun loadHomeScreenContent(page: Int = 0)
        fun resetFilters()
    }

    interface Router : BaseViewAllContract.Router<CategoryInfoEntity> {
        /**
         * Either list passed to the callback may be null; the preselected lists let the filter
         * screen start from the current choice.
         */
        fun openFilter(
            handleFiltersData: (
                selectedCategories: List<FilterOption>?,
                selectedContentTypes: List<FilterOption>?
            ) -> Unit,
            preselectedCategories: List<FilterOption>?,
            preselectedContentTypes: List<FilterOption>?
        )
    }
}
