/*
 * Shows a paged list of amenity categories under a collapsing toolbar, driven by a presenter
 * through the contract's view methods. onViewCreated wires toolbar navigation, a linear layout
 * manager, a scroll listener that asks the presenter for more pages, and the list adapter. Each
 * page the presenter passes to setCategories is merged with what the adapter already holds,
 * deduplicated by uuid and ordered by weight, and then either the list or an empty-state title is
 * shown. The scroll listener is lateinit, so onViewCreated must run before setCategories receives
 * an empty page.
 */
package com.brilatix.modules.amenities.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.core.utils.extensions.getOrFallback
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.core.utils.extensions.toTransitionPair
import com.brilatix.entities.amenities.AmenityCategoryEntity
import com.brilatix.modules.amenities.adapter.AmenitiesAdapter
import com.brilatix.modules.amenities.adapter.RecyclerOnScrollListenerAdapter
import com.brilatix.modules.amenities.contract.AmenitiesContract
import com.brilatix.modules.amenities.di.DaggerAmenitiesComponent
import com.brilatix.modules.amenities.presenter.AmenitiesPresenter

class AmenitiesFragment : BaseFragment<AmenitiesPresenter, AmenitiesContract.View>(), AmenitiesContract.View {

    companion object {

        /**
         * Arguments may carry ARGUMENT_TOOLBAR_TITLE, which setLocalization reads to override the
         * toolbar title.
         */
        fun newInstance(arguments: Bundle? = null) = AmenitiesFragment().apply {
            this.arguments = arguments
        }

        const val ARGUMENT_TOOLBAR_TITLE = "title"
    }

    override val layoutId: Int = R.layout.fragment_amenities

    private val adapter by lazy {
        // The clicked view may be null, in which case the presenter gets an empty shared-element
        // map; otherwise the map holds the single transition pair for that view.
        AmenitiesAdapter({ amenityEntity, view ->
            var elements = mapOf<View, String>()
            view?.let { elements = mapOf(view.toTransitionPair()) }
            presenter.handleItemClick(amenityEntity, elements)
        }, fontsProvider, colorsProvider)
    }

    private lateinit var onScrollListener: RecyclerOnScrollListenerAdapter

    private val component by lazy {
        // Needs an attached activity whose application is an HqoApplication; otherwise the cast
        // throws.
        DaggerAmenitiesComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as? AppCompatActivity)?.also {
            it.enableBackButton(requireView().findViewById<Toolbar>(R.id.toolbar))
        }
        // Navigation closes the whole hosting activity rather than popping back within it.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { requireActivity().finish() }

        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        // The listener shares the list's layout manager so it can follow scroll positions and
        // decide when to request the next page.
        addOnScrollListener(layoutManager, requireView().findViewById(R.id.recycler_view))
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.bodyBoldFont, requireView().findViewById(R.id.no_content_title), requireView().findViewById(R.id.loading))
        val customFont = fontsProvider.bodyBoldFont
        applyToViews(customFont, requireView().findViewById(R.id.no_content_title), requireView().findViewById(R.id.loading))
        val titleFont = fontsProvider.titleFont
        // The collapsed title uses the body bold font; the expanded title changes only when a
        // title font is provided.
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing)?.setCollapsedTitleTypeface(customFont)
        titleFont?.let {
            requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing)?.setExpandedTitleTypeface(it)
        }
    }

    override fun applyColors() {
        val textColor = colorsProvider.defaultTextColor
        setColorToViews(textColor, requireView().findViewById(R.id.loading))
    }

    override fun getViewForBind(): AmenitiesContract.View = this

    override fun showLoading() {
        // Only the progress layout is shown here; hideLoading does not restore the list or the
        // empty title, because setCategories decides which of them is visible.
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.isGone = true
        requireView().findViewById<AppCompatTextView>(R.id.no_content_title)?.isGone = true
        requireView().findViewById<LinearLayout>(R.id.progress_layout)?.isVisible = true
    }

    override fun hideLoading() {
        requireView().findViewById<LinearLayout>(R.id.progress_layout)?.isGone = true
    }

    override fun getLocalizationKeys(): List<String> = listOf("Amenities_title")

    override fun setLocalization(texts: Map<String, String>) {
        (requireActivity() as? AppCompatActivity)?.apply {
            // The title falls back from the argument to the localized text, then to the string
            // resource. With no arguments the localized text or the string resource is used.
            title = if (arguments != null) {
                arguments?.getOrFallback(ARGUMENT_TOOLBAR_TITLE, texts["Amenities_title"]
                        ?: this@AmenitiesFragment.getString(R.string.title_amenities))
            } else {
                texts["Amenities_title"] ?: this@AmenitiesFragment.getString(R.string.title_amenities)
            }
        }
    }

    override fun setCategories(categories: List<AmenityCategoryEntity>?) {
        // Works on a mutable copy because the adapter's current list is only replaced through
        // submitList.
        val currentListCategories = adapter.currentList.toMutableList()
        categories?.let { updatedCategories ->
            if (updatedCategories.isEmpty()) {
                // An empty page tells the scroll listener to stop requesting further pages. A null
                // page leaves the list untouched, but visibility is still refreshed below.
                onScrollListener.stopLoadingOnEmptyResult()
            }
            // Merge the new page, keep the first category per uuid and order by weight
            with(currentListCategories) {
                addAll(updatedCategories)
                val uniqueCategories = HashSet<Any?>()
                val deduplicateData = ArrayList<AmenityCategoryEntity>()
                for (element in this) {
                    // The first entry per uuid wins, so already shown items beat newer duplicates.
                    // Example: current [A(uuid 1, weight 2)] plus page [A'(uuid 1, weight 1),
                    // B(uuid 2, weight 0)] keeps A and B, and sorting gives [B, A].
                    if (uniqueCategories.add(element.uuid)) {
                        deduplicateData.add(element)
                    }
                }
                this.clear()
                this.addAll(deduplicateData)
                if (size > 1) {
                    sortBy { it.categoryWeight }
                }
            }
            adapter.submitList(currentListCategories)
        }
        // The list is shown only when the adapter holds items, and the empty-state title is
        // toggled to match.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setVisible(adapter.currentList.isNotEmpty())

        if (adapter.currentList.isEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.no_content_title)?.isVisible = true
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.no_content_title)?.isGone = true
        }
    }

    private fun addOnScrollListener(layoutManager: LinearLayoutManager, list: RecyclerView) {
        onScrollListener = object : RecyclerOnScrollListenerAdapter(layoutManager) {
            // currentPage comes from the scroll listener; the presenter loads that page and
            // delivers it back through setCategories.
            override fun onLoadMore(currentPage: Int) {
                presenter.loadData(currentPage)
            }
        }
        onScrollListener.let(list::addOnScrollListener)
    }


}
