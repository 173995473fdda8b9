/*
 * A bottom sheet that lists countries on a wheel picker and reports the chosen one to the fragment
 * that hosts it. onAttach requires that host to implement CountryPickerListener. onViewCreated
 * injects dependencies, binds the presenter and styles the wheel. The contract callbacks
 * showLoading, hideLoading and setView then swap the spinner for the wheel and fill it. setView
 * shortens names to fit the screen, preselects the country passed to newInstance and maps wheel
 * positions back to entities. onDestroyView unbinds the presenter and onDetach drops the listener.
 */
package com.brilatix.orderahead.modules.countrypicker.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import com.aigestudio.wheelpicker.WheelPicker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brilatix.core.modules.components.DefaultProgressView
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.country.CountryEntity
import com.brilatix.orderahead.modules.countrypicker.contract.CountryPickerContract
import com.brilatix.orderahead.modules.countrypicker.di.CountryPickerComponent
import com.brilatix.orderahead.modules.countrypicker.di.CountryPickerComponentProvider
import com.brilatix.orderahead.modules.countrypicker.presenter.CountryPickerPresenter
import javax.inject.Inject

class CountryPickerBottomSheet : BottomSheetDialogFragment(), CountryPickerContract.View {

    companion object {
        const val TAG = "CountryPickerBottomSheet"
        private const val COUNTRY_ENTITY = "country_entity"
        private const val DEFAULT_ITEMS = 5
        private const val ELLIPSIZE_SIZE = 3
        private const val OFFSET_MULTIPLE = 3
        private const val ELLIPSIZE_SYMBOL = "..."

        /**
         * The entity may be null. It is kept in the fragment arguments and read back through
         * countryEntity on every access, so the preselection still applies after the fragment is
         * recreated from its saved arguments.
         */
        fun newInstance(entity: CountryEntity?): CountryPickerBottomSheet {
            return CountryPickerBottomSheet().apply {
                arguments = bundleOf(COUNTRY_ENTITY to entity)
            }
        }
    }

    @Inject
    lateinit var presenter: CountryPickerPresenter
    @Inject
    lateinit var fontsProvider: FontsProvider
    @Inject
    lateinit var colorsProvider: ColorsProvider

    private var countryPickerListener: CountryPickerListener? = null

    private val countryEntity: CountryEntity?
        get() = arguments?.getSerializableExtra(CountryEntity::class.java, COUNTRY_ENTITY)

    /**
     * The first access casts the application context to CountryPickerComponentProvider, so an
     * application that doesn't implement it fails here with a ClassCastException. It is reached
     * only through injectDependencies.
     */
    private val component: CountryPickerComponent by lazy {
        (requireActivity().applicationContext as CountryPickerComponentProvider).provideCountryPickerComponent(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_country, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before the presenter is touched. Until inject fills them, the lateinit
        // fields throw UninitializedPropertyAccessException when read.
        injectDependencies()
        presenter.bindView(this)
        presenter.onViewCreated()
        // The wheel shows five rows with an indicator. Its typeface and text size match those used
        // in getCountryName, so the width measured there is the width the wheel draws.
        requireView().findViewById<WheelPicker>(R.id.country_picker).apply {
            setIndicator(true)
            indicatorColor = ContextCompat.getColor(
                requireContext(),
                R.color.default_secondary_text
            )
            setSelectedItemTextColor(colorsProvider.getDefaultTextColor())
            setAtmospheric(true)
            setSameWidth(false)
            visibleItemCount = DEFAULT_ITEMS
            typeface = getCountyFont()
            itemSpace = requireContext().resources.getDimension(R.dimen.default_double_padding).toInt()
            itemTextSize =
                requireContext().resources.getDimension(R.dimen.text_size_18).toInt()
            itemTextColor = ContextCompat.getColor(
                requireContext(),
                R.color.default_secondary_text
            )
        }
    }

    /**
     * Wheel row i shows the shortened name of currentCountries[i]. Both the preselection and the
     * selection listener rely on this one-to-one order.
     */
    override fun setView(countries: List<CountryEntity>) {
        countries?.let { currentCountries ->
            val countryNames: MutableList<String?> = currentCountries.map {
                getCountryName(it)
            } as MutableList<String?>
            requireView().findViewById<WheelPicker>(R.id.country_picker).data = countryNames
            // The preselection matches the passed entity against the list using equals.
            countryEntity?.let {
                requireView().findViewById<WheelPicker>(R.id.country_picker)
                    .setSelectedItemPosition(currentCountries.indexOf(it), false)
            } ?: run {
                // With no country passed in, the first country is reported as the selection so the
                // parent has a value before any scroll; an empty list reports nothing.
                currentCountries.firstOrNull()?.let { first ->
                    countryPickerListener?.onCountrySelect(first)
                }
            }
            // The listener is set only after the preselection, and that call passes false, which
            // turns off its animation. The position indexes straight into the same list that built
            // the wheel data.
            requireView().findViewById<WheelPicker>(R.id.country_picker)
                .setOnItemSelectedListener { _, _, position ->
                    countryPickerListener?.onCountrySelect(currentCountries[position])
                }
        }
    }

    /**
     * Returns the name shortened with a trailing ellipsis when it is wider than the screen minus
     * three double paddings; a null name gives null. For example, with a 1080 px screen and 32 px
     * padding the limit is 984 px. A 1100 px name whose first character measures 20 px overflows
     * by 116 / 20 = 5.8, which truncates to 5. The last 3 + 5 = 8 characters are then replaced by
     * "...". The first-character width is only an estimate of the average character width.
     */
    private fun getCountryName(country: CountryEntity): String? {
        val paint = Paint().apply {
            typeface = getCountyFont()
            textSize = requireContext().resources.getDimension(R.dimen.text_size_18)
        }

        val width = Resources.getSystem().displayMetrics.widthPixels.toFloat() -
                requireContext().resources.getDimension(R.dimen.default_double_padding) * OFFSET_MULTIPLE

        val textWidth = paint.measureText(country.name)

        return if (textWidth > width) {
            // Estimate how many characters overflow, using the width of the first character
            val substring = (textWidth - width) /
                    paint.measureText(country.name?.first()?.toString())
            country.name?.let {
                it.replaceRange(
                    it.length - ELLIPSIZE_SIZE - substring.toInt(),
                    it.length,
                    ELLIPSIZE_SYMBOL
                ).toString()
            }
        } else {
            country.name
        }
    }

    /**
     * Uses the body font from FontsProvider when it returns one, and the bundled regular font
     * otherwise. Both the wheel and the measuring Paint use this, so the two stay consistent.
     */
    private fun getCountyFont(): Typeface? {
        return fontsProvider.getBodyFont()
            ?: ResourcesCompat.getFont(requireContext(), R.font.roboto_regular)
    }

    /**
     * The sheet must be shown from a fragment that implements CountryPickerListener, typically
     * through that fragment's child fragment manager. Otherwise attaching throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is CountryPickerListener) {
            countryPickerListener = parentFragment as CountryPickerListener
        } else {
            throw RuntimeException("${parentFragment} must implement CountryPickerListener")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Bound in onViewCreated; unbinding disposes a countries request still in flight.
        presenter.unbindView()
    }

    /**
     * Clearing the listener lets no wheel callback reach a host that has already been detached.
     */
    override fun onDetach() {
        super.onDetach()
        countryPickerListener = null
    }

    private fun injectDependencies() {
        component.inject(this)
    }

    override fun getLocalizationKeys(): List<String> {
        return emptyList()
    }

    /**
     * INVISIBLE keeps the wheel's space in the layout while the progress view shows, so the sheet
     * doesn't change height. hideLoading removes the progress view entirely with GONE.
     */
    override fun showLoading() {
        requireView().findViewById<DefaultProgressView>(R.id.progress)?.visibility = View.VISIBLE
        requireView().findViewById<WheelPicker>(R.id.country_picker)?.visibility = View.INVISIBLE
    }

    override fun hideLoading() {
        requireView().findViewById<DefaultProgressView>(R.id.progress)?.visibility = View.GONE
        requireView().findViewById<WheelPicker>(R.id.country_picker)?.visibility = View.VISIBLE
    }

    override fun setLocalization(texts: Map<String, String>) {
        //localize other UI elements if necessary
    }

    /**
     * The only channel out of the sheet. It is called once with the first country when setView
     * gets no preselected country, and again on every wheel selection.
     */
    interface CountryPickerListener {
        fun onCountrySelect(country: CountryEntity)
    }
}
