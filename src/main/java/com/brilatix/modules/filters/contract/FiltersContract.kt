package com.brilatix.modules.filters.contract

import android.os.Bundle
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.modules.filters.adapter.FilterItem
import com.brilatix.modules.filters.adapter.FilterOption
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup

interface FiltersContract {

    interface View : BaseView {
        fun setFiltersItems(items: List<FilterItem>)
    }

    interface Presenter : BasePresenter {
        /**
         * childIndex is the position within checkedGroup's own items, not an index across all
         * groups.
         */
        fun onOptionsItemClick(isChecked: Boolean, checkedGroup: CheckedExpandableGroup, childIndex: Int)
        /**
         * This replaces the current selection. A null list leaves that kind of filter with nothing
         * selected.
         */
        fun setPreselectedFilters(categories: List<FilterOption>?, contentTypes: List<FilterOption>?)
        fun handleCancelClick()
        /**
         * The current selection goes to the router, which returns it to the caller.
         */
        fun applyFilters()
    }

    interface Router : BaseRouter {
        fun cancelSelection()
        fun sendSelectedFilters(bundle: Bundle)
    }
}
