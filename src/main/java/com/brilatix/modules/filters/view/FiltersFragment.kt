/*
 * Shows the filter groups as an expandable checkbox list and passes user actions to the presenter.
 * newInstance stores the preselected lists in the arguments. When the presenter delivers items
 * through setFiltersItems, the fragment builds the adapter and keeps the items. It then reports
 * the preselection to the presenter and checks the matching boxes. Cancel and Apply only delegate
 * to the presenter. Dependencies come from a Dagger component built lazily from the application's
 * component.
 */
package com.brilatix.modules.filters.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.modules.filters.FilterItemType
import com.brilatix.modules.filters.adapter.FilterItem
import com.brilatix.modules.filters.adapter.FilterOption
import com.brilatix.modules.filters.adapter.FiltersAdapter
import com.brilatix.modules.filters.contract.FiltersContract
import com.brilatix.modules.filters.di.DaggerFiltersComponent
import com.brilatix.modules.filters.di.FiltersComponent
import com.brilatix.modules.filters.presenter.FiltersPresenter
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup

class FiltersFragment : BaseToolbarFragment<FiltersPresenter, FiltersContract.View>(), FiltersContract.View {

    companion object {
        fun newInstance(
            preselectedCategories: List<FilterOption>?,
            preselectedContentTypes: List<FilterOption>?
        ): FiltersFragment {
            return FiltersFragment().apply {
                // A null list is stored as a null value, which handlePreselectedFilters reads as
                // no preselection for that type.
                arguments = bundleOf(
                    SELECTED_FILTER_CATEGORIES to preselectedCategories,
                    SELECTED_FILTER_CONTENT_TYPES to preselectedContentTypes
                )
            }
        }
    }

    override val toolbarId = com.wilson3101.R.id.toolbar

    override val layoutId = R.layout.fragment_filters

    /**
     * The component is built on first use in injectDependencies. The fragment must be attached to
     * an activity whose application is an HqoApplication, otherwise the cast throws.
     */
    private val component: FiltersComponent by lazy {
        DaggerFiltersComponent.factory().create(
            (activity?.application as HqoApplication).component, this
        )
    }

    /**
     * Holds the last items from setFiltersItems, which checkTypeGroup uses to map a filter type to
     * its adapter group index. It is null until the presenter delivers items.
     */
    private var filterItems: List<FilterItem>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun applyFonts() {
        requireView().apply {
            applyToViews(fontsProvider.getBodyBoldFont(), findViewById(R.id.title))
            applyToViews(fontsProvider.getBodyRegularFont(), findViewById(R.id.cancel),
                findViewById(R.id.apply))
        }
    }

    override fun applyColors() {
        requireView().apply {
            setColorToViews(colorsProvider.getDefaultTextColor(), findViewById(R.id.title))
        }
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind() = this

    /**
     * Each call builds a fresh adapter, so earlier checkbox state is dropped and the preselection
     * is applied again.
     */
    override fun setFiltersItems(items: List<FilterItem>) {
        filterItems = items
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.filters_list)
        recyclerView?.let {
            val adapter = FiltersAdapter(context, items, fontsProvider, colorsProvider)
            adapter.setChildClickListener(object : OnCheckChildClickListener {
                override fun onCheckChildCLick(
                    view: View?,
                    isChecked: Boolean,
                    checkedChild: CheckedExpandableGroup,
                    childIndex: Int
                ) {
                    presenter.onOptionsItemClick(isChecked, checkedChild, childIndex)
                }
            })
            it.adapter = adapter
        }
        // This must run after the adapter is attached, because checkPreselectedItems reads the
        // adapter back from the RecyclerView.
        handlePreselectedFilters()
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getLocalizationKeys(): List<String> = listOf("Cancel", "Filters", "Apply")


    override fun setLocalization(texts: Map<String, String>) {
        requireView().apply {
            findViewById<TextView>(R.id.cancel)?.text = texts["Cancel"]
            findViewById<TextView>(R.id.title)?.text = texts["Filters"]
            findViewById<TextView>(R.id.apply)?.text = texts["Apply"]
        }
    }

    private fun handlePreselectedFilters() {
        val categories = arguments?.getParcelableArrayList<FilterOption>(SELECTED_FILTER_CATEGORIES)
        val contentTypes = arguments?.getParcelableArrayList<FilterOption>(SELECTED_FILTER_CONTENT_TYPES)
        // If neither list was passed, nothing is sent. Otherwise the presenter gets the
        // preselection before the checkboxes are set.
        if (categories != null || contentTypes != null) {
            presenter.setPreselectedFilters(categories, contentTypes)
            // this operation will check the appropriate checkboxes in filter activity
            checkPreselectedItems(categories, contentTypes)
        }
    }

    private fun checkPreselectedItems(
        preselectedCategories: List<FilterOption>?,
        preselectedContentTypes: List<FilterOption>?
    ) {
        val adapter = (requireView().findViewById<RecyclerView>(R.id.filters_list).adapter) as? FiltersAdapter
        adapter?.let {
            checkTypeGroup(adapter, preselectedCategories, FilterItemType.CATEGORY)
            checkTypeGroup(adapter, preselectedContentTypes, FilterItemType.CONTENT_TYPE)
        }
    }

    private fun checkTypeGroup(
        adapter: FiltersAdapter,
        preselectedList: List<FilterOption>?,
        itemType: FilterItemType
    ) {
        // A null or empty list leaves the group unchecked.
        if (preselectedList.isNullOrEmpty()) {
            return
        }
        val items = filterItems ?: return
        // The group index is the position of the first item of this type. For example, a CATEGORY
        // item at position 1 means children are checked in group 1. If no item matches,
        // indexOfFirst gives -1 and getOrNull returns null, so the method returns.
        val groupIndex = items.indexOfFirst { it.type == itemType }
        val item = items.getOrNull(groupIndex) ?: return
        // If the group's items are not an ArrayList, the safe cast yields null and the group is
        // skipped.
        val children = item.items as? ArrayList<FilterOption>
        children?.let {
            children.forEachIndexed { childIndex, categoryChild ->
                if (preselectedList.any { it.title == categoryChild.title }) {
                    adapter.checkChild(true, groupIndex, childIndex)
                }
            }
        }
    }


    /**
     * Neither button sets a result or closes the screen here. Both hand the action to the
     * presenter.
     */
    private fun setListeners() {
        requireView().apply {
            findViewById<TextView>(R.id.cancel).setOnClickListener {
                presenter.handleCancelClick()
            }
            findViewById<TextView>(R.id.apply).setOnClickListener {
                presenter.applyFilters()
            }
        }
    }
}
