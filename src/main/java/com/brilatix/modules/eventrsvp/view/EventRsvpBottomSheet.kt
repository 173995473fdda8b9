package com.brilatix.modules.eventrsvp.view

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.homecontent.EventPostEntity
import com.brilatix.modules.eventrsvp.contract.EventRsvpContract
import com.brilatix.modules.eventrsvp.di.DaggerEventRsvpComponent
import com.brilatix.modules.eventrsvp.di.EventRsvpComponent
import com.brilatix.modules.eventrsvp.presenter.EventRsvpPresenter
import com.brilatix.utils.extensions.getRippleDrawable
import javax.inject.Inject

/**
 * RSVP to an event, or cancel the RSVP when the user already attends. Must be shown as a child of
 * a fragment implementing EventRsvpListener, which is told to reload when attendance changed.
 */
class EventRsvpBottomSheet : BottomSheetDialogFragment(), EventRsvpContract.View {

    /**
     * Called on dismiss only when attendance was confirmed or cancelled.
     */
    interface EventRsvpListener {
        fun onDismiss()
    }

    @Inject
    lateinit var presenter: EventRsvpPresenter

    @Inject
    lateinit var fontsProvider: FontsProvider

    @Inject
    lateinit var colorsProvider: ColorsProvider

    /**
     * Holds the parent fragment from onAttach to onDetach.
     */
    private var listener: EventRsvpListener? = null

    /**
     * Set once attendance was confirmed or cancelled, so the listener reloads the event on dismiss.
     */
    private var needRefresh = false

    private var localizedStrings: Map<String, String>? = null

    private val component: EventRsvpComponent by lazy {
        DaggerEventRsvpComponent.factory()
            .create((requireActivity().application as HqoApplication).component, this)
    }

    private val eventPost: EventPostEntity?
        get() = arguments?.getSerializableExtra(EventPostEntity::class.java, EVENT_POST)

    /**
     * With no arguments this is black. A bundle without the key gives 0.
     */
    private val primaryColor: Int
        get() = arguments?.getInt(PRIMARY_COLOR) ?: Color.BLACK

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A sheet that is not a child of an EventRsvpListener fragment, including one shown
        // straight from an activity, throws when it attaches.
        listener = parentFragment as? EventRsvpListener
            ?: throw RuntimeException("$parentFragment must implement EventRsvpListener")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.bottom_sheet_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection happens here, so the presenter and the providers exist only from this point
        // on.
        component.inject(this)
        // The window background is made transparent so that only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        fontsProvider.headerFont.applyToViews(view.findViewById<TextView>(R.id.dialog_title))
        fontsProvider.bodyFont.applyToViews(
            view.findViewById<TextView>(R.id.dialog_description),
            view.findViewById<AppCompatButton>(R.id.confirm_action_button),
            view.findViewById<TextView>(R.id.dialog_cancel)
        )
        colorsProvider.defaultTextColor.setColorToViews(
            view.findViewById<TextView>(R.id.dialog_title),
            view.findViewById<TextView>(R.id.dialog_description)
        )
        view.findViewById<AppCompatButton>(R.id.confirm_action_button).background =
            requireContext().getRippleDrawable(primaryColor)
        view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { dismiss() }

        // The view is bound before the presenter is told that it was created. It is unbound in
        // onDestroyView, before super.
        presenter.bindView(this)
        presenter.onViewCreated()
    }

    override fun onDestroyView() {
        presenter.unbindView()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A plain close without any change leaves the parent as it is.
        if (needRefresh) {
            listener?.onDismiss()
        }
    }

    override fun getLocalizationKeys(): List<String> =
        listOf("close", "eventcart_RSVP", "Cancel_RSVP", "Your_booking_with", "is_confirmed_for", "OK")

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        view?.findViewById<TextView>(R.id.dialog_cancel)?.text = texts["close"]
    }

    override fun setView(userUuid: String?, eventPostEntity: EventPostEntity?) {
        // The event passed by the presenter wins over the argument. Without an event or its uuid,
        // nothing is set.
        val event = eventPostEntity ?: eventPost ?: return
        val eventUuid = event.uuid ?: return
        // The user attends only when their uuid is known and listed. Null attendants means not
        // attending.
        val isUserAttending = userUuid != null && event.attendants?.contains(userUuid) == true
        requireView().apply {
            findViewById<TextView>(R.id.dialog_title).text = event.title
            findViewById<TextView>(R.id.dialog_description).text = event.subtitle
            findViewById<AppCompatButton>(R.id.confirm_action_button).run {
                text = if (isUserAttending) localizedStrings?.get("Cancel_RSVP")
                else event.ctaLabel ?: localizedStrings?.get("eventcart_RSVP")
                setOnClickListener {
                    if (isUserAttending) presenter.handleRsvpCancelClick(eventUuid)
                    else presenter.handleRsvpConfirmClick(eventUuid)
                }
            }
        }
    }

    override fun setSuccessConfirm(eventPostEntity: EventPostEntity) {
        needRefresh = true
        requireView().apply {
            // Null parts are dropped and the rest joined with spaces. startAt is shown exactly as
            // received.
            findViewById<TextView>(R.id.dialog_description).text = listOfNotNull(
                localizedStrings?.get("Your_booking_with"),
                eventPostEntity.title,
                localizedStrings?.get("is_confirmed_for"),
                eventPostEntity.startAt
            ).joinToString(" ")
            findViewById<AppCompatButton>(R.id.confirm_action_button).run {
                text = localizedStrings?.get("OK")
                // OK only dismisses; needRefresh is already set, so the listener reloads.
                setOnClickListener { dismiss() }
            }
        }
    }

    override fun close() {
        // Set before dismissing so that onDismiss tells the listener to reload.
        needRefresh = true
        dismiss()
    }

    /**
     * INVISIBLE keeps the sheet's height while the request runs.
     */
    override fun showLoading() {
        view?.apply {
            findViewById<ConstraintLayout>(R.id.progress_layout)?.visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.confirm_action_button)?.visibility = View.INVISIBLE
        }
    }

    override fun hideLoading() {
        view?.apply {
            findViewById<ConstraintLayout>(R.id.progress_layout)?.visibility = View.GONE
            // Restores the button that showLoading hid.
            findViewById<AppCompatButton>(R.id.confirm_action_button)?.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val EVENT_POST = "event_post"
        private const val PRIMARY_COLOR = "primary_color"

        fun newInstance(eventPost: EventPostEntity, primaryColor: Int) = EventRsvpBottomSheet().apply {
            arguments = bundleOf(EVENT_POST to eventPost, PRIMARY_COLOR to primaryColor)
        }
    }
}
