/*
 * Shows the emergency options screen: a title, a subtitle and a call button whose click goes to
 * the presenter. injectDependencies builds the Dagger component lazily from the application
 * context and injects this fragment. The presenter asks for the localization keys, and
 * setLocalization fills in the texts and keeps the map for the permission-denied dialog. When the
 * presenter finds no location permission, requestPermissions asks for both coarse and fine access
 * and shows a non-cancelable dialog if both are refused.
 */
package com.brilatix.zensarix.modules.emergencyoptions.view

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton

import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.emergencyoptions.contract.EmergencyOptionsContract
import com.brilatix.zensarix.modules.emergencyoptions.di.EmergencyOptionsComponent
import com.brilatix.zensarix.modules.emergencyoptions.di.EmergencyOptionsComponentProvider
import com.brilatix.zensarix.modules.emergencyoptions.presenter.EmergencyOptionsPresenter

class EmergencyOptionsFragment : BaseToolbarFragment<EmergencyOptionsPresenter, EmergencyOptionsContract.View>(),
    EmergencyOptionsContract.View {

    /**
     * Built on first access, which injectDependencies triggers; the cast throws ClassCastException
     * if the application context does not implement EmergencyOptionsComponentProvider.
     */
    private val component: EmergencyOptionsComponent by lazy {
        (requireActivity().applicationContext as EmergencyOptionsComponentProvider)
            .provideEmergencyOptionsComponent(this)
    }
    /**
     * Null until setLocalization runs; the denied-permissions dialog reads its title, message and
     * button text from here and gets null for each while it is unset.
     */
    private var localizedStrings: Map<String, String>? = null

    override val layoutId get() = R.layout.fragment_zensarix_emergency_options

    override val toolbarId get() = R.id.toolbar

    override fun getBackIconResId(): Int {
        return R.drawable.ic_back
    }

    override fun handleBackButtonClick(): Boolean {
        // Pops the top entry of the parent fragment manager's back stack and returns true in every
        // case.
        parentFragmentManager.popBackStack()
        return true
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): EmergencyOptionsContract.View {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val emergencyAction = requireView().findViewById<AppCompatButton>(R.id.emergency_options_action)

        // Safe call: if the layout lacks the button, no listener is attached.
        emergencyAction?.setOnClickListener {
            presenter.handleEmergencyClick()
        }
    }

    override fun applyFonts() {
        fontsProvider.getTitleFont().applyToViews(requireView().findViewById<TextView>(R.id.title))
        fontsProvider.getBodyFont()
            .applyToViews(
                requireView().findViewById<TextView>(R.id.emergency_options_title),
                requireView().findViewById<TextView>(R.id.emergency_options_subtitle),
                requireView().findViewById<AppCompatButton>(R.id.emergency_options_action)
            )

    }

    /**
     * Only the title and subtitle receive the default text color; the call button is not
     * recolored.
     */
    override fun applyColors() {
        val defaultFontColor = colorsProvider.getDefaultTextColor()
        defaultFontColor
            .setColorToViews(
                requireView().findViewById<TextView>(R.id.emergency_options_title),
                requireView().findViewById<TextView>(R.id.emergency_options_subtitle)
            )
    }

    override fun requestPermissions() {
        val coarseLocationPermission = Manifest.permission.ACCESS_COARSE_LOCATION
        val fineLocationPermission = Manifest.permission.ACCESS_FINE_LOCATION
        // The callback receives a map from each requested permission to whether it was granted.
        val request = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val coarseLocationGranted = result[coarseLocationPermission]
            val fineLocationGranted = result[fineLocationPermission]
            // The dialog appears only when both entries are explicitly false. For example, coarse
            // true and fine false shows nothing, and a missing entry reads as null, which is not
            // false, so it also shows nothing.
            if (coarseLocationGranted == false && fineLocationGranted == false) {
                showDeniedPermissionsDialog()
            }
        }
        request.launch(arrayOf(coarseLocationPermission, fineLocationPermission))
    }

    private fun showDeniedPermissionsDialog() {
        // Back press and outside touches cannot dismiss it; only the neutral button closes it.
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("Permission_denied_title"))
            .setMessage(localizedStrings?.get("Permisiion_denied_call_description"))
            .setNeutralButton(localizedStrings?.get("OK")) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

    override fun showLoading() {
        // Posted to the UI thread so callers on other threads can toggle progress; skipped when
        // the fragment has no activity.
        activity?.runOnUiThread {
            showActivityProgress(true)
        }
    }

    override fun hideLoading() {
        activity?.runOnUiThread {
            showActivityProgress(false)
        }
    }

    override fun getLocalizationKeys(): List<String> {
        // The first four keys label the screen in setLocalization and the last three feed the
        // denied-permissions dialog, so any key read there must appear here.
        return listOf(
            "safety_screen_emergency_options",
            "safety_screen_get_help",
            "safety_screen_location_sharing",
            "safety_screen_call_911",
            "OK",
            "Permission_denied_title",
            "Permisiion_denied_call_description"
        )
    }

    override fun setLocalization(texts: Map<String, String>) {
        // Stored before the views are updated so the dialog can use it later. A key absent from
        // the map sets that view's text to null, and requireView throws once the view is
        // destroyed.
        localizedStrings = texts
        requireView().findViewById<TextView>(R.id.title)
            ?.text = texts["safety_screen_emergency_options"]
        requireView().findViewById<TextView>(R.id.emergency_options_title)
            ?.text = texts["safety_screen_get_help"]
        requireView().findViewById<TextView>(R.id.emergency_options_subtitle)
            ?.text = texts["safety_screen_location_sharing"]
        requireView().findViewById<AppCompatButton>(R.id.emergency_options_action)
            ?.text = texts["safety_screen_call_911"]
    }

    companion object {
        /**
         * Creates the fragment without an arguments bundle.
         */
        fun newInstance() = EmergencyOptionsFragment()
    }
}
