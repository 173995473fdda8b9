/*
 * Shows the delivery screen: a tappable address line with an icon, plus a list of delivery
 * companies or an empty state. injectDependencies fills the fragment from a Dagger component taken
 * from the application context. Taps on the address go to the presenter. Each onResume asks the
 * presenter to reload the starting address. The presenter's callbacks then fill in the address,
 * the company list, the loading state and the localized texts. Company taps go to the parent
 * fragment only when that parent implements OrderAheadParentCallback.
 */
package com.brilatix.orderahead.modules.delivery.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getFontsAwesomeIcon
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.modules.common.companies.adapter.CompanyAdapter
import com.brilatix.orderahead.modules.delivery.contract.DeliveryContract
import com.brilatix.orderahead.modules.delivery.di.DeliveryComponentProvider
import com.brilatix.orderahead.modules.delivery.presenter.DeliveryPresenter
import com.brilatix.orderahead.modules.parent.OrderAheadParentCallback
import com.brilatix.orderahead.utils.extensions.addDividerItemDecoration

class DeliveryFragment: BaseFragment<DeliveryPresenter, DeliveryContract.View>(), DeliveryContract.View {

    override val layoutId = R.layout.fragment_delivery

    /**
     * Lazy, so the cast happens on first use. The application must implement
     * DeliveryComponentProvider or the cast throws, and requireActivity throws if the fragment is
     * detached.
     */
    private val component by lazy {
        (requireActivity().applicationContext as DeliveryComponentProvider).provideDeliveryComponent(this)
    }

    /**
     * Evaluated on every access. It is null when there is no parent or the parent lacks the
     * callback, and company taps are then dropped.
     */
    private val parentCallback
        get() = this.parentFragment as? OrderAheadParentCallback

    /**
     * Created once, so the ordering text set in setLocalization stays on it across later list
     * submissions.
     */
    private val companyAdapter: CompanyAdapter by lazy {
        CompanyAdapter(
            { company -> parentCallback?.onCompanyClick(company, true) },
            fontsProvider,
            colorsProvider
        )
    }

    override fun getViewForBind(): DeliveryContract.View = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.address).setOnClickListener {
            presenter.handleAddressClick()
        }
    }

    override fun applyFonts() {
        val bodyFont = fontsProvider.bodyFont
        applyToViews(
            bodyFont,
            requireView().findViewById(R.id.address),
            requireView().findViewById(R.id.empty_state_title),
            requireView().findViewById(R.id.empty_state_subtitle)
        )
    }

    override fun applyColors() {
        val defaultTextColor = colorsProvider.defaultTextColor

        setColorToViews(
            defaultTextColor,
            requireView().findViewById(R.id.address)
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the shown address is reloaded each time from
        // preferences or the default building.
        presenter.loadDefaultBuilding()
    }

    override fun showLoading() {
        // Loading is shown on the activity's progress indicator, not inside this fragment's
        // layout.
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun handleEmptyCompaniesList() {
        // Hides the list and shows the empty-state group in its place.
        setVisible(requireView().findViewById(R.id.recycler_view), false)
        setVisible(requireView().findViewById<Group>(R.id.empty_state_group), true)
    }

    override fun setCompanies(companies: List<CompanyEntity>) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The list is submitted before the adapter is attached. The same lazy adapter instance is
        // reused each time.
        companyAdapter.submitList(companies)
        recyclerView.adapter = companyAdapter
        recyclerView.addDividerItemDecoration()
    }

    /**
     * Keys whose texts come back in setLocalization. A key missing from the map yields null, which
     * clears that text.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
            IN_APP_ORDERING_TITLE_KEY,
            NO_DELIVERY_FOUND_KEY,
            NO_DELIVERY_FOUND_SUBTITLE_KEY
        )

    override fun setLocalization(texts: Map<String, String>) {
        companyAdapter.inAppOrderingText = texts[IN_APP_ORDERING_TITLE_KEY]

        requireView().findViewById<TextView>(R.id.empty_state_title).text =
            texts[NO_DELIVERY_FOUND_KEY]
        requireView().findViewById<TextView>(R.id.empty_state_subtitle).text =
            texts[NO_DELIVERY_FOUND_SUBTITLE_KEY]
    }

    override fun setSelectedAddress(selectedAddress: AddressEntity) {
        // The icon is set first, then the street text.
        setAddressIcon(selectedAddress)
        // Only street1 is shown, and the other address fields are not displayed.
        requireView().findViewById<TextView>(R.id.address).text = selectedAddress.street1
    }

    private fun setAddressIcon(selectedAddress: AddressEntity) {
        val iconColor = ContextCompat.getColor(requireContext(), R.color.address_icon)
        // An ownerType of "USER" shows the location arrow. Any other value, including null, shows
        // the building icon.
        val iconCode = if (selectedAddress.ownerType == USER_OWNER_TYPE) FAR_LOCATION_ARROW_ICON else FAR_BUILDING_ICON
        requireView().findViewById<ImageView>(R.id.address_icon).setImageDrawable(requireContext().getFontsAwesomeIcon(iconCode, iconColor))
    }

    companion object {

        private const val IN_APP_ORDERING_TITLE_KEY = "Order_Ahead_In_App_Ordering"
        private const val NO_DELIVERY_FOUND_KEY = "Order_Ahead_No_Delivery_Found_Title"
        private const val NO_DELIVERY_FOUND_SUBTITLE_KEY = "Order_Ahead_No_Delivery_Found_Subtitle"
        private const val USER_OWNER_TYPE = "USER"
        private const val FAR_LOCATION_ARROW_ICON = "far_location_arrow"
        private const val FAR_BUILDING_ICON = "far_building"

        /**
         * Takes no arguments, because the screen's state comes from the presenter rather than from
         * fragment arguments.
         */
        fun newInstance(): DeliveryFragment {
            return DeliveryFragment()
        }
    }
}
