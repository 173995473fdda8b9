/*
 * Shows a screen with three entry points (emergency options, incident reporting and a contact
 * link) and sends each tap either to the injected presenter or to the parent fragment. After the
 * view is created, onViewCreated draws the white icons, wires the click listeners, and then asks
 * the feature-flag client whether to hide the emergency section. Fonts, colors and texts are set
 * by overrides that look up the same view ids. setLocalization reads its texts by the keys
 * getLocalizationKeys lists.
 */
package com.brilatix.zensarix.modules.action.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getFontsAwesomeIcon
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.action.contract.TakeActionContract
import com.brilatix.zensarix.modules.action.di.TakeActionComponent
import com.brilatix.zensarix.modules.action.di.TakeActionComponentProvider
import com.brilatix.zensarix.modules.action.presenter.TakeActionPresenter
import com.brilatix.zensarix.modules.parent.ZensarixParentCallback

class TakeActionFragment : BaseFragment<TakeActionPresenter, TakeActionContract.View>(), TakeActionContract.View {

    companion object {
        fun newInstance(): TakeActionFragment {
            return TakeActionFragment()
        }

        private const val EMERGENCY_OPTIONS_ICON_NAME = "fas_exclamation_triangle"
        private const val REPORT_INCIDENT_ICON_NAME = "fas_flag"
    }

    /**
     * Built on first access and then reused for this fragment instance. The application context
     * must implement TakeActionComponentProvider, or the cast throws ClassCastException.
     */
    private val component: TakeActionComponent by lazy {
        (requireActivity().applicationContext as TakeActionComponentProvider).provideTakeActionComponent(this)
    }

    /**
     * Recomputed on every read, so it always reflects the current parent. It is null when there is
     * no parent fragment or the parent does not implement ZensarixParentCallback.
     */
    private val parentCallback: ZensarixParentCallback?
        get() {
            return parentFragment as? ZensarixParentCallback
        }

    override val layoutId get(): Int {
        return R.layout.fragment_take_action
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): TakeActionContract.View {
        return this
    }

    /**
     * The three helpers all call requireView, so they must run after super.onViewCreated, once the
     * view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setIcons()
        setListeners()
        handleDisableEmergencyOptionsFlag()
    }

    /**
     * If the flag client or its result is null, the let block is skipped and the group keeps the
     * visibility set in the layout. Otherwise true hides the whole emergency group (GONE), and
     * false, also the default, shows it.
     */
    private fun handleDisableEmergencyOptionsFlag() {
        darklyListener
            .getLaunchDarkly(this as BaseFragment<BasePresenter, BaseView>)
            ?.boolVariation("disable_emergency_options", false)?.let {
                requireView().findViewById<Group>(R.id.emergency_options_group).visibility = if (it) View.GONE else View.VISIBLE
            }
    }

    override fun applyFonts() {
        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById(R.id.emergency_options_title),
            requireView().findViewById(R.id.emergency_options_description),
            requireView().findViewById(R.id.report_incident_title),
            requireView().findViewById(R.id.report_incident_description),
            requireView().findViewById(R.id.other_questions_title),
            requireView().findViewById(R.id.contact_us),
        )
    }

    /**
     * contact_us is left out here, unlike in applyFonts, so it keeps its color from the layout.
     */
    override fun applyColors() {
        colorsProvider.defaultTextColor.setColorToViews(
            requireView().findViewById(R.id.emergency_options_title),
            requireView().findViewById(R.id.emergency_options_description),
            requireView().findViewById(R.id.report_incident_title),
            requireView().findViewById(R.id.report_incident_description),
            requireView().findViewById(R.id.other_questions_title),
        )
    }

    /**
     * Both icons are built from the icon names in the companion object and drawn in Color.WHITE.
     */
    private fun setIcons() {
        requireView().findViewById<ImageView>(R.id.emergency_options_image).setImageDrawable(
            requireContext().getFontsAwesomeIcon(EMERGENCY_OPTIONS_ICON_NAME, Color.WHITE)
        )
        requireView().findViewById<ImageView>(R.id.report_incident_image).setImageDrawable(
            requireContext().getFontsAwesomeIcon(REPORT_INCIDENT_ICON_NAME, Color.WHITE)
        )
    }

    /**
     * The emergency and report entries are Groups and need the extension below. contact_us is a
     * single TextView and takes a plain listener.
     */
    private fun setListeners() {
        requireView().findViewById<Group>(R.id.emergency_options_group).addGroupOnClickListener {
            presenter.handleEmergencyOptionsClick()
        }
        requireView().findViewById<Group>(R.id.report_incident_group).addGroupOnClickListener {
            // The report flow belongs to the parent fragment; if this fragment is not hosted by a
            // ZensarixParentCallback, the tap is ignored.
            parentCallback?.onReportIncidentClick()
        }
        requireView().findViewById<TextView>(R.id.contact_us).setOnClickListener { presenter.handleContactUsClick() }
    }

    /**
     * resolveActivity returns null when no installed app can handle the intent. In that case the
     * tap does nothing and no message is shown.
     */
    override fun sendMailToSupport(intent: Intent) {
        with(requireActivity()) {
            if (intent.resolveActivity(packageManager) != null) {
                // The qualified this is needed because the with receiver is the activity. The
                // intent is started from the fragment.
                this@TakeActionFragment.startActivity(intent)
            }
        }
    }

    // A Group is not clickable itself, so the listener goes on every view it references
    private fun Group.addGroupOnClickListener(listener: (View) -> Unit) {
        // Each referenced id is looked up from the root view. Every member view of the group
        // therefore fires the same listener, whichever one is tapped.
        referencedIds.forEach {
            rootView.findViewById<View>(it).setOnClickListener { view -> listener(view) }
        }
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * These keys must match the lookups in setLocalization exactly, including the capital C in
     * service_provider_Contact_Us.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "safety_screen_emergency_options",
            "safety_screen_call_or_message",
            "safety_screen_report_incident",
            "safety_screen_did_something_happen",
            "safety_screen_other_questions",
            "service_provider_Contact_Us",
        )
    }

    /**
     * A key missing from texts yields null, and setting null text leaves that TextView empty.
     */
    override fun setLocalization(texts: Map<String, String>) {
        requireView().findViewById<TextView>(R.id.emergency_options_title)?.text = texts["safety_screen_emergency_options"]
        requireView().findViewById<TextView>(R.id.emergency_options_description)?.text = texts["safety_screen_call_or_message"]
        requireView().findViewById<TextView>(R.id.report_incident_title)?.text = texts["safety_screen_report_incident"]
        requireView().findViewById<TextView>(R.id.report_incident_description)?.text = texts["safety_screen_did_something_happen"]
        requireView().findViewById<TextView>(R.id.other_questions_title)?.text = texts["safety_screen_other_questions"]
        requireView().findViewById<TextView>(R.id.contact_us)?.text = texts["service_provider_Contact_Us"]
    }
}
