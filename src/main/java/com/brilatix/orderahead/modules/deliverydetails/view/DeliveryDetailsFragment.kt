/*
 * Shows the saved delivery addresses in a list and forwards every user action to the presenter,
 * which answers through the contract View methods. Once the view exists, it wires the close, apply
 * and new-address clicks and hides the action bar's up button. It then passes its arguments, which
 * hold the preselected address, to presenter.loadAddresses. The presenter drives showLoading,
 * hideLoading and setAddresses, while the base class calls injectDependencies, applyFonts,
 * applyColors and the localization pair.
 */
package com.brilatix.orderahead.modules.deliverydetails.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.modules.deliverydetails.adapter.AddressesAdapter
import com.brilatix.orderahead.modules.deliverydetails.contract.DeliveryDetailsContract
import com.brilatix.orderahead.modules.deliverydetails.di.DeliveryDetailsComponent
import com.brilatix.orderahead.modules.deliverydetails.di.DeliveryDetailsComponentProvider
import com.brilatix.orderahead.modules.deliverydetails.presenter.DeliveryDetailsPresenter

class DeliveryDetailsFragment: BaseToolbarFragment<DeliveryDetailsPresenter, DeliveryDetailsContract.View>(),
    DeliveryDetailsContract.View {

    override val toolbarId: Int
        get() = R.id.toolbar

    override val layoutId: Int
        get() = R.layout.fragment_delivery_details

    /**
     * Built on first access, which is injectDependencies; the application object must implement
     * DeliveryDetailsComponentProvider or the cast throws.
     */
    private val component: DeliveryDetailsComponent by lazy {
        (requireActivity().applicationContext as DeliveryDetailsComponentProvider)
            .provideDeliveryDetailsComponent(this)
    }

    /**
     * Created once and reused by every setAddresses call; a tapped row goes straight to
     * presenter.onAddressSelected, and fontsProvider and colorsProvider are read when the adapter
     * is first built.
     */
    private val addressesAdapter: AddressesAdapter by lazy {
        AddressesAdapter(
            onClick = { address -> presenter.onAddressSelected(address)},
            fontsProvider = fontsProvider,
            colorsProvider = colorsProvider
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // The arguments bundle carries the preselected address under SELECTED_ADDRESS, or null
        // when none was given.
        presenter.loadAddresses(arguments)
    }

    override fun applyFonts() {
        fontsProvider.titleFont.applyToViews(requireView().findViewById(R.id.title))
        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById(R.id.apply),
            requireView().findViewById(R.id.where_title),
            requireView().findViewById(R.id.tap_to_enter_new_address)
        )
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.setColorToViews(
            requireView().findViewById(R.id.where_title),
            requireView().findViewById(R.id.tap_to_enter_new_address)
        )
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): DeliveryDetailsContract.View {
        return this
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun setAddresses(addresses: List<AddressEntity>, selectedAddressUuid: String?) {
        // The adapter is reattached on every call, and the selected uuid is set before the list is
        // submitted so rows can mark the default; a null uuid is passed through unchanged.
        requireView().findViewById<RecyclerView>(R.id.recycler_list).adapter = addressesAdapter.apply {
            setDefaultAddressUuid(selectedAddressUuid)
            submitList(addresses)
        }
    }

    /**
     * These keys must match the ones setLocalization reads; a key absent from the map leaves that
     * text null.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "Order_Ahead_Apply",
            "Order_Ahead_Delivery_Details",
            "Order_Ahead_Where",
            "Order_Ahead_Tap_To_Enter_New_Address"
        )
    }

    override fun setLocalization(texts: Map<String, String>) {
        requireView().findViewById<TextView>(R.id.apply)!!.text = texts["Order_Ahead_Apply"]
        requireView().findViewById<TextView>(R.id.title)!!.text = texts["Order_Ahead_Delivery_Details"]
        requireView().findViewById<TextView>(R.id.where_title)!!.text = texts["Order_Ahead_Where"]
        requireView().findViewById<TextView>(R.id.tap_to_enter_new_address)!!.text = texts["Order_Ahead_Tap_To_Enter_New_Address"]
    }

    /**
     * Runs from onViewCreated before loadAddresses, so the buttons have listeners before any data
     * arrives.
     */
    private fun setListeners() {
        requireView().findViewById<ImageView>(R.id.close)!!.setOnClickListener {
            presenter.handleCloseClick()
        }
        requireView().findViewById<TextView>(R.id.apply)!!.setOnClickListener {
            presenter.handleApplyClick()
        }
        requireView().findViewById<TextView>(R.id.tap_to_enter_new_address)!!.setOnClickListener {
            presenter.handleNewAddressClick()
        }
    }

    companion object {
        fun newInstance(preselectedAddress: AddressEntity? = null): DeliveryDetailsFragment {
            return DeliveryDetailsFragment()
                .apply {
                    // bundleOf keeps a null entry under the key when no address is given.
                    arguments = bundleOf(SELECTED_ADDRESS to preselectedAddress)
                }
        }
    }
}
