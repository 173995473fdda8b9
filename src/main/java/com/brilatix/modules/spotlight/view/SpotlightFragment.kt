/*
 * Shows a list of content categories under a collapsing toolbar and passes article taps to the
 * presenter along with the tapped view for a shared-element transition. Dependencies come from a
 * component built from the application's component and this fragment. The parent fragment wires
 * the toolbar and drawer through a callback that is set in onAttach. The presenter pushes
 * categories into setCategories, which merges them into the adapter's current list, and
 * updateDefaultBuilding clears that list before asking for a reload.
 */
package com.brilatix.modules.spotlight.view

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.toTransitionPair
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.main.ChildFragmentCallback
import com.brilatix.modules.main.ParentFragmentCallback
import com.brilatix.modules.spotlight.adapter.SpotlightCategoriesAdapter
import com.brilatix.modules.spotlight.contract.SpotlightContract
import com.brilatix.modules.spotlight.di.DaggerSpotlightComponent
import com.brilatix.modules.spotlight.di.SpotlightComponent
import com.brilatix.modules.spotlight.presenter.SpotlightPresenter

/**
 * Argument key read by the title property; a non-blank value replaces the localized toolbar title.
 */
const val SPOTLIGHT_TITLE = "title"
class SpotlightFragment :
    BaseToolbarFragment<SpotlightPresenter, SpotlightContract.View>(),
    SpotlightContract.View, ParentFragmentCallback {

    private var callback: ChildFragmentCallback? = null
    private var categoryAdapter: SpotlightCategoriesAdapter? = null

    override val toolbarId: Int = com.wilson3101.R.id.toolbar
    override val layoutId: Int = R.layout.fragment_spotlight

    /**
     * Built on first access, which needs the fragment attached so the activity's application can
     * be cast; injectDependencies triggers it.
     */
    private val component: SpotlightComponent by lazy {
        DaggerSpotlightComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    private val title: String?
        get() = arguments?.getString(SPOTLIGHT_TITLE)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires the parent fragment to implement ChildFragmentCallback; any other parent makes
        // this cast throw.
        callback = parentFragment as ChildFragmentCallback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callback?.apply {
            enableHomeButton(requireView().findViewById<Toolbar>(R.id.toolbar))
            initDrawer(requireView().findViewById<Toolbar>(R.id.toolbar))
        }
        categoryAdapter = SpotlightCategoriesAdapter(
            { article: CategoryInfoEntity, clickedItem: View? ->
                presenter.handleArticleClick(article, clickedItem?.let {
                    mapOf(it.toTransitionPair())
                } ?: emptyMap())
            },
            fontsProvider,
            colorsProvider,
        )
        view.findViewById<RecyclerView>(R.id.content_list)?.also {
            it.adapter = categoryAdapter
        }
    }

    override fun applyFonts() {
        fontsProvider.bodyBoldFont?.let {
            requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing)?.setCollapsedTitleTypeface(it)
        }
        fontsProvider.titleFont?.let {
            requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing)?.setExpandedTitleTypeface(it)
        }
    }

    override fun applyColors() {}

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(true)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): SpotlightContract.View = this

    override val subscribeToBackPressedDispatcher get() = false

    override fun updateDefaultBuilding() {
        // Clearing first makes the next setCategories merge start from an empty list instead of
        // keeping the previous building's categories.
        categoryAdapter?.submitList(null)
        presenter.onViewCreated()
    }

    override fun setCategories(categories: List<CategoryDataEntity>?) {
        // Current entries come first, so distinctBy keeps them over incoming entries with the same
        // uuid. For example, current [A(1), B(2)] plus new [B'(2), C(3)] gives [A, B, C], which is
        // then sorted by name. A null argument leaves the list untouched.
        val dataCategories = categoryAdapter?.currentList?.toMutableList()
        categories?.let {
            dataCategories?.addAll(categories)
            val uniqueCategories = dataCategories?.distinctBy { it.uuid }?.toMutableList()
            if (uniqueCategories != null && uniqueCategories.size > 1) {
                uniqueCategories.sortBy { it.name }
            }
            categoryAdapter?.submitList(uniqueCategories)
        }
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getLocalizationKeys(): List<String> = listOf("Discover_Screen_animatedText")

    override fun setLocalization(texts: Map<String, String>) {
        // Uses the title argument unless it is null or blank, and otherwise falls back to the
        // localized text.
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing).title =
            if (title.isNullOrBlank()) texts["Discover_Screen_animatedText"] else title
    }
}
