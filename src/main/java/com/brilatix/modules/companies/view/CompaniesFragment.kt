/*
 * Shows a paged list of companies under a collapsing toolbar. onViewCreated asks the presenter for
 * the first page, filtered by the filteredTypes argument. It also installs a scroll listener that
 * asks for later pages with the same filter. The presenter answers through setCompanies, which
 * adds each page to what the adapter already shows and drops repeated uuids. A tap on a row goes
 * to the presenter with a shared-element pair for the tapped view.
 */
package com.brilatix.modules.companies.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToCollapsingToolbar
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.core.utils.extensions.getStatusBarHeight
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.core.utils.extensions.toTransitionPair
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.modules.amenities.adapter.RecyclerOnScrollListenerAdapter
import com.brilatix.modules.companies.adapter.CompaniesAdapter
import com.brilatix.modules.companies.contract.CompaniesContract
import com.brilatix.modules.companies.di.DaggerCompaniesComponent
import com.brilatix.modules.companies.presenter.CompaniesPresenter
import kotlinx.android.synthetic.main.fragment_companies.*

class CompaniesFragment : BaseFragment<CompaniesPresenter, CompaniesContract.View>(), CompaniesContract.View {

    // Created in addOnScrollListener. setCompanies calls it to stop paging once a page comes back
    // empty.
    private lateinit var onScrollListener: RecyclerOnScrollListenerAdapter

    // Built on first use. A click that comes with a view passes a one-entry map made from that
    // view's transition pair. A click without a view passes an empty map.
    private val adapter by lazy {
        CompaniesAdapter(
            onClick = { item, view ->
                val transitionPair = view?.let { mapOf(it.toTransitionPair()) }.orEmpty()
                presenter.handleItemClick(item, transitionPair)
            },
            fontProvider = fontsProvider,
            colorsProvider = colorsProvider
        )
    }

    override fun injectDependencies() = component.inject(this)

    override fun getViewForBind() = this

    // Built lazily from the application's component, so the fragment must be attached to an
    // activity whose application is an HqoApplication, or the cast throws.
    private val component by lazy {
        DaggerCompaniesComponent
            .factory()
            .create(
                appComponent = (activity?.application as HqoApplication).component,
                fragment = this
            )
    }

    override val layoutId get() = R.layout.fragment_companies

    override fun applyColors() {}

    override fun applyFonts() {
        applyToViews(fontsProvider.bodyFont, no_content_title)
        fontsProvider.applyToCollapsingToolbar(collapsing)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? AppCompatActivity)?.enableBackButton(toolbar)
        // The toolbar's back button closes the whole activity instead of popping a fragment.
        toolbar.setNavigationOnClickListener { requireActivity().finish() }
        // First page request. The page number is left to loadData's default.
        presenter.loadData(filteredTypes = arguments?.getString(ARGUMENT_FILTERED_TYPES))
        val linearLayoutManager = LinearLayoutManager(requireContext())
        recycler_view.layoutManager = linearLayoutManager
        addOnScrollListener(linearLayoutManager, recycler_view)
        recycler_view.adapter = adapter
        setToolbarMargins()
    }

    override fun onResume() {
        super.onResume()
        // Applied again on every resume, so it also holds after coming back from another screen.
        setDarkSystemBar(true)
    }

    // Progress is shown by the host activity, not inside this fragment.
    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    override fun getLocalizationKeys() = listOf(
        "Company_Directory",
        "Companies_no_content"
    )

    // A key missing from texts gives a null title or message.
    override fun setLocalization(texts: Map<String, String>) {
        (requireActivity() as? AppCompatActivity)?.setTitle(texts["Company_Directory"])
        no_content_title?.text = texts["Companies_no_content"]
    }

    // Moves the toolbar down by the status bar height, since the activity is full screen. The
    // value is added to the current margin, so it runs once for each view that is created.
    private fun setToolbarMargins() = with(toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams) {
        topMargin += requireContext().getStatusBarHeight()
        toolbar.layoutParams = this
    }

    // A null list leaves the adapter's contents as they are and only updates visibility. Example:
    // the adapter shows [A, B] and the page is [B, C], so the result is [A, B, C], keeping the B
    // that was already shown. An empty page also stops paging.
    override fun setCompanies(list: List<CompanyEntity>?) {
        val updatedList = adapter.currentList.toMutableList()

        list?.let {
            if (it.isEmpty()) onScrollListener.stopLoadingOnEmptyResult()
            updatedList.addAll(it)
            // Keep only the first company for each uuid
            val distinctList = ArrayList<CompanyEntity>()
            val keys = java.util.HashSet<Any?>()

            for (e in updatedList) {
                if (keys.add(e.uuid)) {
                    distinctList.add(e)
                }
            }

            adapter.submitList(distinctList.toMutableList())
        }
        // The list and the no-content message are shown in turn, depending on whether the adapter
        // holds any companies.
        recycler_view?.setVisible(adapter.currentList.isNotEmpty())
        no_content_title?.setVisible(adapter.currentList.isEmpty())
    }

    private fun addOnScrollListener(layoutManager: LinearLayoutManager, recyclerView: RecyclerView) {
        onScrollListener = object : RecyclerOnScrollListenerAdapter(layoutManager) {
            // Every later page is requested with the same filteredTypes argument as the first one.
            override fun onLoadMore(currentPage: Int) =
                presenter.loadData(currentPage, arguments?.getString(ARGUMENT_FILTERED_TYPES))
        }
        recyclerView.addOnScrollListener(onScrollListener)
    }


    companion object {
        const val ARGUMENT_FILTERED_TYPES = "filteredTypes"

        /**
         * The bundle normally holds the activity's intent extras, so CompaniesActivity.navigate
         * can supply the filter under ARGUMENT_FILTERED_TYPES.
         */
        fun newInstance(arguments: Bundle? = null) = CompaniesFragment().apply {
            this.arguments = arguments
        }
    }
}
