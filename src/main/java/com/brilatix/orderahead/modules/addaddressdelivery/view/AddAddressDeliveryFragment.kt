/*
 * A delivery-address form screen that collects street, floor, apartment, city, state, zip code,
 * country and notes, and hands the trimmed values to the presenter when Apply is pressed. Street,
 * city, zip and country are required, and each one that is blank shows its warning view. These
 * checks run on every edit of street, city and zip, after a country is picked, and on Apply, but
 * only Apply can submit. Tapping the country field asks the presenter for a choice, and the result
 * comes back through onCountrySelect. Labels, hints and warnings are filled by key from the
 * localization map.
 */
package com.brilatix.orderahead.modules.addaddressdelivery.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.country.CountryEntity
import com.brilatix.orderahead.modules.addaddressdelivery.contract.AddAddressDeliveryContract
import com.brilatix.orderahead.modules.addaddressdelivery.di.AddAddressDeliveryComponent
import com.brilatix.orderahead.modules.addaddressdelivery.di.AddAddressDeliveryComponentProvider
import com.brilatix.orderahead.modules.addaddressdelivery.presenter.AddAddressDeliveryPresenter
import com.brilatix.orderahead.modules.countrypicker.view.CountryPickerBottomSheet

/**
 * Implements the picker listener as well as the contract view so the country bottom sheet can
 * report its choice straight back to this fragment.
 */
class AddAddressDeliveryFragment :
    BaseFragment<AddAddressDeliveryPresenter, AddAddressDeliveryContract.View>(),
    AddAddressDeliveryContract.View, CountryPickerBottomSheet.CountryPickerListener {

    /**
     * Null until onCountrySelect runs. Its code, not the shown name, is what gets submitted, with
     * an empty string if null. Validation looks only at the country field's text, never at this
     * value.
     */
    private var selectedCountry: CountryEntity? = null

    /**
     * Built on first access from the application context, which must implement
     * AddAddressDeliveryComponentProvider or the cast throws. requireActivity also throws if the
     * fragment is not attached, so the first read must happen while attached.
     */
    private val component: AddAddressDeliveryComponent by lazy {
        (requireActivity().applicationContext as AddAddressDeliveryComponentProvider).provideAddAddressDeliveryComponent(this)
    }

    override val layoutId = R.layout.fragment_add_address_delivery

    /**
     * Reading component here triggers its lazy creation, then lets it fill this fragment's
     * injected members.
     */
    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): AddAddressDeliveryContract.View = this

    /**
     * Listeners are attached after super so the view already exists for requireView. The safe cast
     * makes the action-bar change a no-op when the host is not an AppCompatActivity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        (activity as? AppCompatActivity)?.apply {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    /**
     * No colour theming is applied on this screen.
     */
    override fun applyColors() {}

    /**
     * The title gets the title font. Every other label, input and warning view gets the body font.
     * It relies on requireView, so it only works once the view exists.
     */
    override fun applyFonts() {
        val fontsProvider = fontsProvider
        applyToViews(fontsProvider.titleFont, requireView().findViewById(R.id.title))
        applyToViews(
            fontsProvider.bodyFont,
            requireView().findViewById(R.id.apply),
            requireView().findViewById(R.id.street_address),
            requireView().findViewById(R.id.street_address_input_field),
            requireView().findViewById(R.id.street_address_input_warn),
            requireView().findViewById(R.id.floor),
            requireView().findViewById(R.id.floor_input_field),
            requireView().findViewById(R.id.floor_input_warn),
            requireView().findViewById(R.id.apartment),
            requireView().findViewById(R.id.apartment_input_field),
            requireView().findViewById(R.id.apartment_input_warn),
            requireView().findViewById(R.id.city),
            requireView().findViewById(R.id.city_input_field),
            requireView().findViewById(R.id.city_input_warn),
            requireView().findViewById(R.id.state),
            requireView().findViewById(R.id.state_input_field),
            requireView().findViewById(R.id.state_input_warn),
            requireView().findViewById(R.id.zip_code),
            requireView().findViewById(R.id.zip_code_input_field),
            requireView().findViewById(R.id.zip_code_input_warn),
            requireView().findViewById(R.id.country),
            requireView().findViewById(R.id.country_input_field),
            requireView().findViewById(R.id.country_input_warn),
            requireView().findViewById(R.id.delivery_notes),
            requireView().findViewById(R.id.delivery_notes_input_field),
            requireView().findViewById(R.id.delivery_notes_input_warn),
        )
    }

    /**
     * Same effect as the close button: pops this fragment off the parent back stack.
     */
    override fun finish() {
        parentFragmentManager.popBackStack()
    }

    private fun setListeners() {
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // The only path that calls validateFields with send = true, and so the only way the
        // address is submitted.
        requireView().findViewById<TextView>(R.id.apply).setOnClickListener {
            validateFields(true)
        }
        // Watchers call validateFields with send left false, so typing only toggles warnings. A
        // warning appears as soon as a required field is emptied, even before Apply. Floor,
        // apartment, state and notes get no watcher and are never validated.
        requireView().findViewById<EditText>(R.id.street_address_input_field).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    validateFields()
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence, start: Int, before: Int, count: Int
                ) {
                }
            })
        }
        requireView().findViewById<EditText>(R.id.city_input_field).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    validateFields()
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence, start: Int, before: Int, count: Int
                ) {
                }
            })
        }
        requireView().findViewById<EditText>(R.id.zip_code_input_field).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    validateFields()
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence, start: Int, before: Int, count: Int
                ) {
                }
            })
        }
        // Passes the current selection (null before any choice) to the presenter. The picked
        // country arrives later via onCountrySelect.
        requireView().findViewById<EditText>(R.id.country_input_field).apply {
            setOnClickListener {
                presenter.handleCountryClick(selectedCountry)
            }
        }
    }

    /**
     * Every required field is checked on its own instead of stopping at the first failure, so all
     * warnings update in one pass. Trimming makes whitespace-only input count as blank. Example:
     * street "  ", city "Oslo", zip "", country "Norway" leaves the street and zip warnings
     * VISIBLE and the city and country warnings GONE. canSend ends false, so nothing is sent even
     * when send is true.
     */
    private fun validateFields(send: Boolean = false) {
        var canSend = true
        if (requireView().findViewById<EditText>(R.id.street_address_input_field).text.trim().isEmpty()) {
            requireView().findViewById<TextView>(R.id.street_address_input_warn).visibility = VISIBLE
            canSend = false
        } else {
            requireView().findViewById<TextView>(R.id.street_address_input_warn).visibility = GONE
        }
        if (requireView().findViewById<EditText>(R.id.city_input_field).text.trim().isEmpty()) {
            requireView().findViewById<TextView>(R.id.city_input_warn).visibility = VISIBLE
            canSend = false
        } else {
            requireView().findViewById<TextView>(R.id.city_input_warn).visibility = GONE
        }
        if (requireView().findViewById<EditText>(R.id.zip_code_input_field).text.trim().isEmpty()) {
            requireView().findViewById<TextView>(R.id.zip_code_input_warn).visibility = VISIBLE
            canSend = false
        } else {
            requireView().findViewById<TextView>(R.id.zip_code_input_warn).visibility = GONE
        }
        if (requireView().findViewById<EditText>(R.id.country_input_field).text.trim().isEmpty()) {
            requireView().findViewById<TextView>(R.id.country_input_warn).visibility = VISIBLE
            canSend = false
        } else {
            requireView().findViewById<TextView>(R.id.country_input_warn).visibility = GONE
        }
        // Both conditions must hold. Required values fall back to an empty string through orEmpty.
        // Optional ones are typed nullable but, with their views present, arrive as trimmed,
        // possibly empty strings.
        if (canSend && send) {
            presenter.handleAddAddressClick(
                address = requireView().findViewById<EditText?>(R.id.street_address_input_field)?.text?.trim()
                    ?.toString()
                    .orEmpty(),
                floor = requireView().findViewById<EditText?>(R.id.floor_input_field)?.text?.trim()
                    ?.toString(),
                apartment = requireView().findViewById<EditText?>(R.id.apartment_input_field)?.text?.trim()
                    ?.toString(),
                city = requireView().findViewById<EditText?>(R.id.city_input_field)?.text?.trim()
                    ?.toString().orEmpty(),
                state = requireView().findViewById<EditText?>(R.id.state_input_field)?.text?.trim()
                    ?.toString(),
                zipCode = requireView().findViewById<EditText?>(R.id.zip_code_input_field)?.text?.trim()
                    ?.toString().orEmpty(),
                country = selectedCountry?.code.orEmpty(),
                notes = requireView().findViewById<EditText?>(R.id.delivery_notes_input_field)?.text?.trim()
                    ?.toString()
            )
        }
    }

    /**
     * Loading state uses the activity-wide progress indicator rather than a view of this fragment.
     */
    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * The keys listed here must match those read in setLocalization. A key missing from the
     * received map leads to null text, which a TextView shows as empty.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "Order_Ahead_Apply",
            "Order_Ahead_Delivery_Details",
            "Order_Ahead_Street_1",
            "Order_Ahead_City",
            "Order_Ahead_Country",
            "Order_Ahead_State",
            "Order_Ahead_Suite_Apartment",
            "Order_Ahead_Floor",
            "Order_Ahead_Zip",
            "Order_Ahead_Delivery_Notes",
            "Valid_input",
        )
    }

    /**
     * Each field's label and hint share one key. Every warning uses "Valid_input", including the
     * warnings for optional fields that validateFields never shows.
     */
    override fun setLocalization(texts: Map<String, String>) {
        requireView().findViewById<TextView>(R.id.apply).text =
            texts["Order_Ahead_Apply"]
        requireView().findViewById<TextView>(R.id.title).text =
            texts["Order_Ahead_Delivery_Details"]
        requireView().findViewById<TextView>(R.id.street_address).text =
            texts["Order_Ahead_Street_1"]
        requireView().findViewById<TextView>(R.id.street_address_input_field).hint =
            texts["Order_Ahead_Street_1"]
        requireView().findViewById<TextView>(R.id.street_address_input_warn).text =
            texts["Valid_input"]
        requireView().findViewById<TextView>(R.id.floor).text =
            texts["Order_Ahead_Floor"]
        requireView().findViewById<TextView>(R.id.floor_input_field).hint =
            texts["Order_Ahead_Floor"]
        requireView().findViewById<TextView>(R.id.floor_input_warn).text =
            texts["Valid_input"]
        requireView().findViewById<TextView>(R.id.apartment).text =
            texts["Order_Ahead_Suite_Apartment"]
        requireView().findViewById<TextView>(R.id.apartment_input_field).hint =
            texts["Order_Ahead_Suite_Apartment"]
        requireView().findViewById<TextView>(R.id.apartment_input_warn).text =
            texts["Valid_input"]
        requireView().findViewById<TextView>(R.id.city).text =
            texts["Order_Ahead_City"]
        requireView().findViewById<TextView>(R.id.city_input_field).hint =
            texts["Order_Ahead_City"]
        requireView().findViewById<TextView>(R.id.city_input_warn).text =
            texts["Valid_input"]
        requireView().findViewById<TextView>(R.id.state).text =
            texts["Order_Ahead_State"]
        requireView().findViewById<TextView>(R.id.state_input_field).hint =
            texts["Order_Ahead_State"]
        requireView().findViewById<TextView>(R.id.state_input_warn).text =
            texts["Valid_input"]
        requireView().findViewById<TextView>(R.id.zip_code).text =
            texts["Order_Ahead_Zip"]
        requireView().findViewById<TextView>(R.id.zip_code_input_field).hint =
            texts["Order_Ahead_Zip"]
        requireView().findViewById<TextView>(R.id.zip_code_input_warn).text =
            texts["Valid_input"]
        requireView().findViewById<TextView>(R.id.country).text =
            texts["Order_Ahead_Country"]
        requireView().findViewById<TextView>(R.id.country_input_field).hint =
            texts["Order_Ahead_Country"]
        requireView().findViewById<TextView>(R.id.country_input_warn).text =
            texts["Valid_input"]
        requireView().findViewById<TextView>(R.id.delivery_notes).text =
            texts["Order_Ahead_Delivery_Notes"]
        requireView().findViewById<TextView>(R.id.delivery_notes_input_field).hint =
            texts["Order_Ahead_Delivery_Notes"]
        requireView().findViewById<TextView>(R.id.delivery_notes_input_warn).text =
            texts["Valid_input"]
    }

    /**
     * Stores the choice before writing its name into the field, then revalidates so the country
     * warning clears at once. A country with a null name leaves the field empty, and the warning
     * shows.
     */
    override fun onCountrySelect(country: CountryEntity) {
        selectedCountry = country
        requireView().findViewById<EditText>(R.id.country_input_field).setText(selectedCountry?.name)
        validateFields()
    }

    companion object {
        /**
         * Takes no arguments and sets no bundle. All form state starts empty.
         */
        fun newInstance(): AddAddressDeliveryFragment {
            return AddAddressDeliveryFragment()
        }
    }
}
