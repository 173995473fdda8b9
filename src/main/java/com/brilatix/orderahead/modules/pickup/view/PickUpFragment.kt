/*
 * Shows a list of companies offered for pick-up and passes company taps to the parent fragment.
 * Its presenter and dependencies come from a component that the application supplies. The
 * presenter pushes pages through setCompanies, which appends each page to the adapter. Scrolling
 * to the end of the list asks the presenter for the next page. Texts come from localization keys,
 * and fonts come from the base class's provider.
 */
package com.brilatix.orderahead.modules.pickup.view

import android.os.Bundle
import android.view.View
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.modules.common.companies.adapter.CompanyAdapter
import com.brilatix.orderahead.modules.parent.OrderAheadParentCallback
import com.brilatix.orderahead.modules.pickup.contract.PickUpContract
import com.brilatix.orderahead.modules.pickup.di.PickUpComponent
import com.brilatix.orderahead.modules.pickup.di.PickUpComponentProvider
import com.brilatix.orderahead.modules.pickup.presenter.PickUpPresenter
import com.brilatix.orderahead.utils.extensions.addDividerItemDecoration
import com.brilatix.orderahead.utils.extensions.addOnListEndListener
import kotlinx.android.synthetic.main.fragment_pick_up.*

class PickUpFragment: BaseFragment<PickUpPresenter, PickUpContract.View>(), PickUpContract.View {

    companion object {
        private const val SINGLE_ITEM = 1

        fun newInstance() = PickUpFragment()
    }

    // Built on first use from the application context, which must implement
    // PickUpComponentProvider or the cast throws.
    private val component: PickUpComponent by lazy {
        (requireActivity().applicationContext as PickUpComponentProvider).providePickUpComponent(this)
    }

    // Looked up on every access, so it follows the current parent; if that parent does not
    // implement the callback, taps are dropped.
    private val parentCallback: OrderAheadParentCallback?
        get() = parentFragment as? OrderAheadParentCallback

    private val companyAdapter: CompanyAdapter by lazy {
        CompanyAdapter({
            parentCallback?.onCompanyClick(it)
        }, fontsProvider, colorsProvider)

    }

    override val layoutId get() = R.layout.fragment_pick_up

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): PickUpContract.View {
        return this
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(recycler_view) {
            adapter = companyAdapter
            // Each time the list end is reached, the presenter loads another page, which arrives
            // through setCompanies.
            addOnListEndListener { presenter.loadNextPageCompanies() }
            addDividerItemDecoration()
        }
    }

    override fun applyColors() {

    }

    override fun applyFonts() {
        val bodyFont = fontsProvider.getBodyFont()
        bodyFont.applyToViews(empty_state_title, empty_state_subtitle)
    }

    override fun handleEmptyCompaniesList() {
        recycler_view.setVisible(true)
        empty_state_group.setVisible(true)
    }

    override fun setCompanies(companies: List<CompanyEntity>) {
        // The check is on this batch, not the total: a page of exactly one company opens that
        // company at once, and it is still appended below.
        if (companies.size == SINGLE_ITEM) {
            parentCallback?.onCompanyClick(companies.firstOrNull() ?: return)
        }

        // Builds a fresh list of the shown items plus this batch, so 10 shown and 10 loaded give
        // 20, in the order they arrived.
        val items = companyAdapter.currentList.toMutableList().apply { addAll(companies) }
        companyAdapter.submitList(items)
    }

    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "Order_Ahead_In_App_Ordering",
            "Order_Ahead_No_Pickup_Found_Title",
            "Order_Ahead_No_Pickup_Found_Subtitle"
        )
    }

    override fun setLocalization(texts: Map<String, String>) {
        // A missing key yields null, leaving that text unset.
        companyAdapter.inAppOrderingText = texts["Order_Ahead_In_App_Ordering"]
        empty_state_title.text = texts["Order_Ahead_No_Pickup_Found_Title"]
        empty_state_subtitle.text = texts["Order_Ahead_No_Pickup_Found_Subtitle"]
    }

}
