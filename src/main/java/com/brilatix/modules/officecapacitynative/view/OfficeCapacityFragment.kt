/*
 * Shows an office-attendance screen made of a paged month calendar, the user's requests for a
 * chosen date, and the building's approved-request count against its capacity. The fragment builds
 * its Dagger component lazily from the application component and forwards user actions to the
 * presenter: picking a date loads data, and the create button and terms link are handled there.
 * The presenter answers through the view contract. setLocalization stores the strings and only
 * then attaches the calendar adapter. setRequestsData reveals either the empty-state panel or a
 * request list, both of which showLoading hides.
 */
package com.brilatix.modules.officecapacitynative.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.officecapacity.OfficeMetadataEntity
import com.brilatix.entities.officecapacity.OfficePriorityEntity
import com.brilatix.entities.officecapacity.OfficeRequestEntity
import com.brilatix.modules.officecapacitynative.adapter.OfficeCapacityCalendarAdapter
import com.brilatix.modules.officecapacitynative.adapter.OfficeRequestAdapter
import com.brilatix.modules.officecapacitynative.contract.OfficeCapacityContract
import com.brilatix.modules.officecapacitynative.di.DaggerOfficeCapacityComponent
import com.brilatix.modules.officecapacitynative.di.OfficeCapacityComponent
import com.brilatix.modules.officecapacitynative.presenter.OfficeCapacityPresenter
import com.brilatix.utils.extensions.getRippleDrawable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OfficeCapacityFragment : BaseToolbarFragment<OfficeCapacityPresenter, OfficeCapacityContract.View>(), OfficeCapacityContract.View {
    /**
     * The cast runs on first access and throws if the fragment has no activity, because a null
     * application cannot be cast to HqoApplication.
     */
    private val component by lazy {
        DaggerOfficeCapacityComponent.factory().create(
            (activity?.application as HqoApplication).component,
            this
        )
    }

    /**
     * Built on first use, so it captures localizedStrings as it is at that moment. setLocalization
     * assigns the map before it first touches the adapter, which avoids handing the adapter null
     * strings.
     */
    private val calendarAdapter by lazy {
        OfficeCapacityCalendarAdapter(
            { selectedDate -> presenter.loadData(selectedDate) },
            primaryColor,
            localizedStrings,
            fontsProvider
        )
    }
    override fun getViewForBind(): OfficeCapacityContract.View = this

    /**
     * Falls back to an empty title when there are no arguments or newInstance was given null.
     */
    private fun getToolbarTitle(): String = arguments?.getString(ARG_TOOLBAR_TITLE) ?: ""

    /**
     * Triggers the lazy component, so the activity must already be attached here.
     */
    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? AppCompatActivity)?.setTitle(getToolbarTitle())
        (requireActivity() as? AppCompatActivity)?.enableBackButton(view.findViewById(R.id.toolbar))
        // Back finishes the whole host activity rather than popping this fragment.
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().finish()
        }

        // Keep the selected month in step with the first visible calendar page
        view.findViewById<RecyclerView>(R.id.calendar_recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Assumes a LinearLayoutManager; any other layout manager makes this cast throw.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

                // The selected month is updated before updateMonthName reads it back; swapping
                // these two lines would show the previous month's name. The arrows are not
                // refreshed by scrolling.
                calendarAdapter.setSelectMonthByPosition(firstVisiblePosition)
                updateMonthName()
            }
        })

        view.findViewById<ConstraintLayout>(R.id.calendar_layout)?.setBackgroundColor(primaryColor)
        view.findViewById<TextView>(R.id.new_request_button)?.apply {
            background = requireContext().getRippleDrawable(primaryColor)
            setOnClickListener {
                // The title is null if localization has not arrived yet.
                presenter.handleCreateClick(localizedStrings?.get("Office_Requests_Attendance_Request"))
            }
        }

        view.findViewById<ImageView>(R.id.previous)?.setOnClickListener {
            // The returned pair drives the arrows: first shows or hides previous, second shows or
            // hides next, so an arrow at a range boundary disappears.
            val result = calendarAdapter.setPreviousMonth(view.findViewById(R.id.calendar_recycler))
            view.findViewById<ImageView>(R.id.previous)?.setVisible(result.first)
            view.findViewById<ImageView>(R.id.next)?.setVisible(result.second)
        }

        view.findViewById<ImageView>(R.id.next)?.setOnClickListener {
            val result = calendarAdapter.setNextMonth(view.findViewById(R.id.calendar_recycler))
            view.findViewById<ImageView>(R.id.previous)?.setVisible(result.first)
            view.findViewById<ImageView>(R.id.next)?.setVisible(result.second)
        }
    }

    /**
     * The six labels all use the body font; an id missing from the layout passes null.
     */
    override fun applyFonts() {
        fontsProvider.bodyFont.applyToViews(
            view?.findViewById<TextView>(R.id.month_name),
            view?.findViewById<TextView>(R.id.home_title),
            view?.findViewById<TextView>(R.id.home_description),
            view?.findViewById<TextView>(R.id.new_request_button),
            view?.findViewById<TextView>(R.id.currently_requests),
            view?.findViewById<TextView>(R.id.max_capacity),
        )
    }

    /**
     * Intentionally empty; primaryColor is applied directly in onViewCreated.
     */
    override fun applyColors() {}

    private fun updateMonthName() {
        // Formats the adapter's selected month as the full month name and a four-digit year in the
        // device locale.
        view?.findViewById<TextView>(R.id.month_name)?.text =
            SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(calendarAdapter.getSelectedMonth())
    }

    override val layoutId get(): Int = R.layout.fragment_office_capacity
    override val toolbarId: Int = com.wilson3101.R.id.toolbar

    /**
     * Hiding all three sections lets setRequestsData reveal only what the new data needs, so
     * sections from an earlier date do not linger.
     */
    override fun showLoading() {
        showActivityProgress(true)
        view?.findViewById<ConstraintLayout>(R.id.new_request)?.setVisible(false)
        view?.findViewById<LinearLayout>(R.id.bottom_metadata)?.setVisible(false)
        view?.findViewById<RecyclerView>(R.id.requests_list)?.setVisible(false)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * Every key this class later reads from localizedStrings appears in this list.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "Today",
            "Office_Requests_New_Request",
            "Office_Requests_Working_from",
            "Office_Requests_coming_into_office",
            "Office_Requests_approved_requests",
            "Office_Requests_maximum_capacity",
            "Office_Requests_Request_denied",
            "Office_Requests_Request_pending",
            "Office_Requests_Request_approved",
            "Office_Requests_Low",
            "Office_Requests_Medium",
            "Office_Requests_High",
            "Office_Requests_Priority",
            "Office_Requests_will_notify",
            "Office_Requests_looking_forward",
            "Office_Requests_request_cannot_be",
            "Office_Requests_here_link",
            "Office_Requests_Attendance_Request",
            "Office_Requests_Terms",
            "OK",
            "constants_Uh_Oh",
            "Office_Requests_company_not_associated",
        )
    }

    override fun setLocalization(texts: Map<String, String>) {
        this.localizedStrings = texts
        view?.findViewById<TextView>(R.id.home_title)?.text =
            texts["Office_Requests_Working_from"]
        view?.findViewById<TextView>(R.id.home_description)?.text =
            texts["Office_Requests_coming_into_office"]
        view?.findViewById<TextView>(R.id.new_request_button)?.text =
            texts["Office_Requests_New_Request"]
        // The !! throws if this arrives while the fragment has no view. The adapter is attached
        // only after the strings are stored.
        view?.findViewById<RecyclerView>(R.id.calendar_recycler)!!.apply {
            adapter = calendarAdapter
        }
        // Shows the adapter's initial month before any scroll or arrow click.
        updateMonthName()
    }

    override fun setRequestsData(
        officeMetadata: OfficeMetadataEntity?,
        officeRequests: List<OfficeRequestEntity>?,
        priorities: List<OfficePriorityEntity>,
        approvalStatuses: List<OfficePriorityEntity>,
        date: Date
    ) {
        // Metadata is shown only when present. Each label is followed by a space and its count,
        // with a null count shown as 0.
        officeMetadata?.let { entity ->
            view?.findViewById<LinearLayout>(R.id.bottom_metadata)?.setVisible(true)
            view?.findViewById<TextView>(R.id.currently_requests)?.text =
                "${localizedStrings?.get("Office_Requests_approved_requests")} ${entity.approvedRequestsCount ?: 0}"
            view?.findViewById<TextView>(R.id.max_capacity)?.text =
                "${localizedStrings?.get("Office_Requests_maximum_capacity")} ${entity.buildingCapacity ?: 0}"
        }

        // An empty or null list shows the empty-state panel. The button appears only while
        // approved is below capacity: 12 approved of 12 hides it, 11 of 12 shows it, and null
        // metadata compares 0 < 0 and hides it.
        if (officeRequests.isNullOrEmpty()) {
            view?.findViewById<ConstraintLayout>(R.id.new_request)?.setVisible(true)
            view?.findViewById<TextView>(R.id.new_request_button)?.setVisible(
                (officeMetadata?.approvedRequestsCount ?: 0) < (officeMetadata?.buildingCapacity ?: 0)
            )
        } else {
            view?.findViewById<RecyclerView>(R.id.requests_list)?.setVisible(true)
            // A new adapter is created on every call. Item clicks do nothing, and the terms link
            // sends the URL resource and localized title to the presenter.
            view?.findViewById<RecyclerView>(R.id.requests_list)!!.adapter = OfficeRequestAdapter(
                onClick = {},
                onTermsClick = {
                    presenter.handleUrlClick(
                        getString(R.string.attendance_terms_url),
                        localizedStrings?.get("Office_Requests_Terms")
                    )
                },
                priorities = priorities,
                approvalStatuses = approvalStatuses,
                localizedStrings = localizedStrings,
                date = date,
                fontsProvider = fontsProvider,
                colorsProvider = colorsProvider
            ).apply { submitList(officeRequests) }
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only exit, and it closes the activity.
     */
    override fun showCompanyNotAssociatedDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("constants_Uh_Oh"))
            .setMessage(localizedStrings?.get("Office_Requests_company_not_associated"))
            .setPositiveButton(
                localizedStrings?.get("OK")
            ) { dialog, _ ->
                dialog.dismiss()
                requireActivity().finish()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Null until setLocalization runs. Every read uses ?., so earlier reads produce null text
     * instead of crashing.
     */
    private var localizedStrings: Map<String, String>? = null
    override fun onResume() {
        super.onResume()
        // The dark system bar is reapplied on every resume.
        setDarkSystemBar(true)
    }

    companion object {
        private const val ARG_TOOLBAR_TITLE = "toolbar_title"

        /**
         * A null title is still stored in the bundle, and getToolbarTitle turns it into an empty
         * string.
         */
        fun newInstance(toolbarTitle: String?): OfficeCapacityFragment {
            val fragment = OfficeCapacityFragment()
            fragment.arguments = bundleOf(ARG_TOOLBAR_TITLE to toolbarTitle)
            return fragment
        }
    }
}
