/*
 * Shows the discover screen as the view that DiscoverPresenter drives: a two-column grid of
 * articles, a no-results group and a bar listing the active filters. Dagger builds the screen's
 * graph lazily from the application component, and the toolbar is handed to the parent fragment,
 * which must implement ChildFragmentCallback. Taps on items, the filter button and the reset
 * button go to the presenter, which answers through setList, displayFilters, the loading calls and
 * setLocalization. Lists reach DiscoverArticleAdapter through submitList, while the recycler and
 * the no-results group are toggled so that only one of them shows.
 */
package com.brilatix.modules.discover.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.core.utils.extensions.toTransitionPair
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.amenities.adapter.RecyclerOnScrollListenerAdapter
import com.brilatix.modules.discover.adapter.DiscoverArticleAdapter
import com.brilatix.modules.discover.contract.DiscoverContract
import com.brilatix.modules.discover.di.DaggerDiscoverComponent
import com.brilatix.modules.discover.di.DiscoverComponent
import com.brilatix.modules.discover.presenter.DiscoverPresenter
import com.brilatix.modules.filters.adapter.FilterOption
import com.brilatix.modules.main.ChildFragmentCallback
import com.brilatix.modules.main.ParentFragmentCallback

class DiscoverFragment : BaseToolbarFragment<DiscoverPresenter, DiscoverContract.View>(), DiscoverContract.View, ParentFragmentCallback {

    override val toolbarId: Int = com.wilson3101.R.id.toolbar
    override val layoutId: Int = R.layout.fragment_discover
    override val subscribeToBackPressedDispatcher = false

    private lateinit var onScrollListener: RecyclerOnScrollListenerAdapter
    /**
     * The adapter stays null until onViewCreated runs, and the presenter callbacks that arrive
     * before that skip the submit through the safe call.
     */
    private var adapter: DiscoverArticleAdapter? = null
    private var callback: ChildFragmentCallback? = null

    /**
     * The component is passed this fragment so that injected collaborators such as the router
     * receive it. It must first be read while the fragment is attached, because a null activity
     * fails the cast to HqoApplication.
     */
    private val component: DiscoverComponent by lazy {
        DaggerDiscoverComponent
            .factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the parent fragment is missing or does not implement
        // ChildFragmentCallback, so this fragment must be hosted inside such a parent.
        callback = parentFragment as ChildFragmentCallback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parent sets up the home button and the navigation drawer on this fragment's toolbar.
        callback?.apply {
            enableHomeButton(requireView().findViewById(R.id.toolbar))
            initDrawer(requireView().findViewById(R.id.toolbar))
        }
        setClickListeners()
        val layoutManager = GridLayoutManager(requireContext(), COLUMNS)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = layoutManager
        // When the click supplies an image, it becomes a one-entry shared-element map, and
        // otherwise an empty map is used, so the presenter never receives null.
        adapter = DiscoverArticleAdapter({ item, image ->
            presenter.handleItemClick(
                item, image?.let {
                    mapOf(it.toTransitionPair())
                } ?: mapOf()
            )
        }, fontsProvider, colorsProvider)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.adapter = adapter
    }

    override fun applyFonts() {
        // The regular body font goes to the filter label, the filter names and the no-content body
        // text.
        applyToViews(fontsProvider.getBodyRegularFont(), requireView().findViewById(R.id.filter), requireView().findViewById(R.id.filters_name), requireView().findViewById(R.id.no_content_body))
        fontsProvider.getBodyBoldFont().let {
            applyToViews(it, requireView().findViewById(R.id.no_content_title))
            requireView().findViewById<CollapsingToolbarLayout?>(R.id.collapsing)?.setCollapsedTitleTypeface(it)
        }
        // The title font may be null, and in that case the expanded title keeps its current
        // typeface.
        fontsProvider.getTitleFont()?.let {
            requireView().findViewById<CollapsingToolbarLayout?>(R.id.collapsing)?.setExpandedTitleTypeface(it)
        }
    }

    override fun applyColors() {
        // The expanded and collapsed titles both use the default text color.
        val color = colorsProvider.getDefaultTextColor()
        requireView().findViewById<CollapsingToolbarLayout?>(R.id.collapsing)?.setExpandedTitleColor(color)
        requireView().findViewById<CollapsingToolbarLayout?>(R.id.collapsing)?.setCollapsedTitleTextColor(color)
    }

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(true)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): DiscoverContract.View = this

    override fun setList(list: List<CategoryInfoEntity>?, isGecinaBuilding: Boolean) {
        // With list ["a"], the recycler shows and the group hides, and with a null or empty list
        // the no-results group shows instead.
        setVisible(requireView().findViewById<RecyclerView>(R.id.recycler_view), !list.isNullOrEmpty())
        setVisible(requireView().findViewById<Group>(R.id.no_results_group), list.isNullOrEmpty())
        adapter?.submitList(list)
    }

    override fun updateDefaultBuilding() {
        // Clearing the items first keeps the previous building's articles off screen while the
        // presenter reloads.
        adapter?.submitList(null)
        presenter.onViewCreated()
    }

    private fun addOnScrollListener(layoutManager: LinearLayoutManager, list: RecyclerView) {
        onScrollListener = object : RecyclerOnScrollListenerAdapter(layoutManager) {
            // Each page the scroll adapter asks for is passed on to the presenter to load.
            override fun onLoadMore(currentPage: Int) {
                presenter.loadHomeScreenContent(currentPage)
            }
        }
        list.addOnScrollListener(onScrollListener)
    }

    override fun displayFilters(filters: List<FilterOption>) {
        // Null or blank titles are dropped and the rest are joined with the delimiter_comma
        // string, so titles "Food", null and "Events" give "Food", the delimiter, then "Events".
        requireView().findViewById<TextView>(R.id.filters_name).text = filters.mapNotNull {
            val title = it.title
            if (title.isNullOrBlank()) {
                null
            } else {
                title
            }
        }.joinToString(getString(R.string.delimiter_comma))
        // The group is shown even when every title was blank, and it then displays empty text.
        setVisible(requireView().findViewById<Group>(R.id.filters_group), true)
    }

    override fun resetFilters() {
        // The filter bar is hidden before the presenter is told to reset.
        setVisible(requireView().findViewById<Group>(R.id.filters_group), false)
        presenter.resetFilters()
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getLocalizationKeys(): List<String> {
        // These keys must match the ones read in setLocalization, and a key that is missing from
        // the map leaves its text empty.
        return listOf("nav_bottom_Discover", "Filter" , "Discover_no_content" , "No_filter_result_body")
    }

    override fun setLocalization(texts: Map<String, String>) {
        //Toolbar Header Title
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing).title = texts["nav_bottom_Discover"]
        requireView().findViewById<TextView>(R.id.filter)?.text = texts["Filter"]
        requireView().findViewById<TextView>(R.id.no_content_title)?.text = texts["Discover_no_content"]
        requireView().findViewById<TextView>(R.id.no_content_body)?.text = texts["No_filter_result_body"]
    }

    /**
     * This entry point lets code outside this fragment preselect a category, and the choice is
     * handled entirely by the presenter.
     */
    fun setCategoryFilter(categoryName: FilterOption) {
        presenter.setCategoryFilter(categoryName)
    }

    private fun setClickListeners() {
        requireView().findViewById<TextView>(R.id.filter).setOnClickListener {
            presenter.handleOpenFilterClick()
        }
        requireView().findViewById<ImageButton>(R.id.reset_filter).setOnClickListener {
            // Reset goes through resetFilters so that the filter bar is hidden as well as reset in
            // the presenter.
            resetFilters()
        }
    }
}

/**
 * Sets the number of columns in the article grid.
 */
private const val COLUMNS = 2
