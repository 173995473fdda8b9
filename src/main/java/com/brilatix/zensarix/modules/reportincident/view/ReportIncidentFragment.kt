/*
 * Shows the report-incident screen: a list of tip types and buttons that phone the organization's
 * security numbers. The Organization travels in the fragment arguments set by newInstance and is
 * read back on each access. Localized texts for the keys in getLocalizationKeys arrive through
 * setLocalization and are cached for the button labels and the permission-denied dialog. After the
 * view is created the presenter is asked for tip types, which come back through setTipTypes, and
 * tip or call clicks are passed to the presenter.
 */
package com.brilatix.zensarix.modules.reportincident.view

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.zensarix.R
import com.brilatix.zensarix.data.organizations.entities.Organization
import com.brilatix.zensarix.modules.reportincident.adapter.TipTypeAdapter
import com.brilatix.zensarix.modules.reportincident.contract.ReportIncidentContract
import com.brilatix.zensarix.modules.reportincident.di.ReportIncidentComponent
import com.brilatix.zensarix.modules.reportincident.di.ReportIncidentComponentProvider
import com.brilatix.zensarix.modules.reportincident.presenter.ReportIncidentPresenter
import com.dorralio.livesafesdk.tip.TipType

class ReportIncidentFragment :
    BaseToolbarFragment<ReportIncidentPresenter, ReportIncidentContract.View>(),
    ReportIncidentContract.View {

    private var localizedStrings: Map<String, String>? = null

    /**
     * The application object must implement ReportIncidentComponentProvider, or this cast throws
     * on first access, which happens in injectDependencies.
     */
    private val component: ReportIncidentComponent by lazy {
        (requireActivity().applicationContext as ReportIncidentComponentProvider).provideReportIncidentComponent(this)
    }

    /**
     * Built on first use, so fontsProvider and colorsProvider are read when setTipTypes first
     * runs; the presenter is read only when a tip is clicked.
     */
    private val tipTypesAdapter by lazy {
        TipTypeAdapter(
            onClick = { tipType ->
                presenter.handleTipTypeClick(tipType)
            },
            fontsProvider = fontsProvider,
            colorsProvider = colorsProvider
        )
    }

    override val toolbarId get() = R.id.toolbar

    override val layoutId get() = R.layout.fragment_report_incident

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A white status bar is paired with dark system bar icons so the icons stay visible.
        ContextCompat.getColor(requireContext(), android.R.color.white).apply {
            setStatusBarColor(this)
        }

        setDarkSystemBar(true)

        presenter.loadTipTypes()
        manageCallSecurityButtons()
        setListeners()
    }

    override fun applyFonts() = with(requireView()) {
        fontsProvider.titleFont.applyToViews(
            findViewById<TextView>(R.id.title)
        )

        fontsProvider.bodyFont.applyToViews(
            findViewById<AppCompatButton>(R.id.call_security),
            findViewById<AppCompatButton>(R.id.call_security_operations_center)
        )
    }

    override fun applyColors() {
        // NOOP
    }

    private fun manageCallSecurityButtons() = with(requireView()) {
        // Both format arguments may be null, when localized texts have not arrived yet or the
        // organization has no config.
        val callSecurityFormat = getString(
            R.string.call_security_format,
            localizedStrings?.get("safety_screen_call_security"),
            organization?.config?.hoursDisplay
        )
        findViewById<AppCompatButton>(R.id.call_security).text = callSecurityFormat

        // A null, empty or whitespace-only after-hours number hides that button, so it never
        // offers a call with no number.
        if (organization?.config?.onCallEmergencyPhone.isNullOrBlank()) {
            findViewById<AppCompatButton>(R.id.call_security_operations_center).setVisible(false)
        }
    }

    private fun setListeners() = with(requireView()) {
        findViewById<AppCompatButton>(R.id.call_security).apply {
            setOnClickListener {
                // With no configured phone number the click does nothing.
                organization?.config?.phone?.let {
                    presenter.handleCallSecurityClick(it)
                }
            }
        }

        findViewById<AppCompatButton>(R.id.call_security_operations_center).apply {
            setOnClickListener {
                organization?.config?.onCallEmergencyPhone?.let {
                    presenter.handleCallSecurityClick(it)
                }
            }
        }
    }

    //region ReportIncident.View

    override fun getViewForBind(): ReportIncidentContract.View = this

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    override fun getLocalizationKeys(): List<String> = listOf(
        "safety_screen_call_security",
        "OK",
        "safety_screen_call_security_after_hours",
        "Permission_denied_title",
        "Permisiion_denied_report_description"
    )

    /**
     * The map is kept so later lookups, such as the dialog texts, use it; a missing key leaves the
     * after-hours label null, and the label is skipped when there is no view yet.
     */
    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts

        view?.findViewById<AppCompatButton>(R.id.call_security_operations_center)?.apply {
            text = texts["safety_screen_call_security_after_hours"]
        }
    }

    override fun requestPermissions() {
        // The result map is keyed by permission name; comparing with false treats a missing entry
        // as not denied. The dialog appears only when both are refused, so granting coarse
        // location alone is enough.
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { execute ->
            val coarseLocationIsDenied = execute[Manifest.permission.ACCESS_COARSE_LOCATION] == false
            val fineLocationIsDenied = execute[Manifest.permission.ACCESS_FINE_LOCATION] == false

            if (coarseLocationIsDenied && fineLocationIsDenied) {
                showDeniedPermissionsDialog()
            }
        }.launch(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        )
    }

    /**
     * The list is submitted before the adapter is attached; later calls reuse the same adapter
     * instance.
     */
    override fun setTipTypes(types: List<TipType>) {
        with(requireView()) {
            findViewById<RecyclerView>(R.id.recycler_view).apply {
                tipTypesAdapter.submitList(types)
                adapter = tipTypesAdapter
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps; only the OK button closes it. Its
     * texts are null until setLocalization has run.
     */
    private fun showDeniedPermissionsDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("Permission_denied_title"))
            .setMessage(localizedStrings?.get("Permisiion_denied_report_description"))
            .setNeutralButton(
                localizedStrings?.get("OK")
            ) { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .show()
    }

    /**
     * Read from the arguments on every access; null when the fragment was not created through
     * newInstance.
     */
    private val organization: Organization?
        get() = arguments?.getSerializableExtra(Organization::class.java, ORGANIZATION)

    //endregion

    companion object {
        private const val ORGANIZATION = "organization"

        // The only place here that fills the arguments read by organization, stored under the
        // ORGANIZATION key.
        fun newInstance(organization: Organization): ReportIncidentFragment {
            val fragment = ReportIncidentFragment()
            fragment.arguments = bundleOf(
                ORGANIZATION to organization
            )
            return fragment
        }
    }
}
