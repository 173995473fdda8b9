/*
 * Shows a confirmation bottom sheet whose title, description and two buttons are styled by
 * injected font and colour providers and filled with localized text. onViewCreated injects the
 * dialog through its subcomponent, styles the views and binds the presenter, whose string lookup
 * returns through setLocalization. The parent fragment must be a DialogBottomSheetListener, and it
 * is told of dismissal only when needRefresh is set. showLoading and hideLoading swap the content
 * for a progress layout.
 */
package com.brilatix.mobileaccess.modules.bottomsheetdialog.view

import android.annotation.SuppressLint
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
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules.bottomsheetdialog.contract.DialogBottomSheetContract
import com.brilatix.mobileaccess.modules.bottomsheetdialog.di.DialogBottomSheetComponent
import com.brilatix.mobileaccess.modules.bottomsheetdialog.di.DialogBottomSheetComponentProvider
import javax.inject.Inject

class ConfirmationBottomSheetDialog : BottomSheetDialogFragment(),
    DialogBottomSheetContract.View {

    interface DialogBottomSheetListener {
        fun onDismiss()
    }

    @Inject
    lateinit var colorsProvider: ColorsProvider

    @Inject
    lateinit var fontsProvider: FontsProvider

    @Inject
    lateinit var presenter: DialogBottomSheetContract.Presenter

    /**
     * Set in onAttach from the parent fragment and cleared in onDetach, so it is non-null only
     * while the dialog is attached.
     */
    private var dialogBottomSheetListener: DialogBottomSheetListener? = null

    /**
     * Gates the listener call in onDismiss; while it is false, dismissing notifies nobody.
     */
    private var needRefresh = false

    /**
     * Built on first access, which must come after attachment because requireActivity throws when
     * detached. The cast also throws ClassCastException unless the application implements
     * DialogBottomSheetComponentProvider.
     */
    private val component: DialogBottomSheetComponent by lazy {
        (requireActivity().applicationContext as DialogBottomSheetComponentProvider).provideDialogBottomSheetComponent(
            this
        )
    }

    companion object {
        const val TAG = "ConfirmationBottomSheetDialog"

        private const val PRIMARY_COLOR = "primary_color"

        /**
         * Puts the colour int in the arguments bundle under PRIMARY_COLOR, so the value is
         * restored along with the fragment.
         */
        fun newInstance(primaryColor: Int) = ConfirmationBottomSheetDialog().apply {
            arguments = bundleOf(PRIMARY_COLOR to primaryColor)
        }
    }

    private var localizedStrings: Map<String, String>? = null

    private fun injectDependencies() {
        component.inject(this)
    }

    /**
     * These are exactly the keys that setLocalization looks up; a new text needs its key added
     * here and a lookup added there.
     */
    override fun getLocalizationKeys(): List<String> =
        listOf(
            "close",
            "dialog_title",
            "dialog_description",
            "OK"
        )

    @SuppressLint("SetTextI18n")
    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        // requireView throws once the view is gone. Unbinding the presenter in onDestroyView is
        // what keeps a late callback from reaching this point.
        requireView().findViewById<TextView>(R.id.dialog_cancel)
            ?.text = texts["close"]

        requireView().findViewById<TextView>(R.id.dialog_description)
            ?.text = texts["dialog_description"]

        requireView().findViewById<TextView>(R.id.dialog_title)
            ?.text = texts["dialog_title"]

        requireView().findViewById<AppCompatButton>(R.id.confirm_action_button)
            ?.text = texts["OK"]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.bottom_sheet_dialog, container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come first, because the providers and presenter used below are lateinit
        // and would throw if read before it.
        injectDependencies()

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        fontsProvider.headerFont.applyToViews(
            requireView().findViewById<TextView>(R.id.dialog_title)
        )

        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById<TextView>(R.id.dialog_description),
            requireView().findViewById<AppCompatButton>(R.id.confirm_action_button),
            requireView().findViewById<TextView>(R.id.dialog_cancel)
        )

        colorsProvider.defaultTextColor.setColorToViews(
            requireView().findViewById<TextView>(R.id.dialog_title),
            requireView().findViewById<TextView>(R.id.dialog_description),
        )


        // Both buttons only dismiss the dialog; neither calls the presenter or router.
        requireView().findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<AppCompatButton>(R.id.confirm_action_button).setOnClickListener {
            dismiss()
        }

        // Binding must come before onViewCreated, because the presenter reads the keys from the
        // bound view; in the reverse order the view would be null and no texts would load.
        presenter.bindView(this)
        presenter.onViewCreated()
    }

    override fun onDestroyView() {
        // Unbinding before the view is destroyed stops a pending localization callback from
        // calling requireView on a destroyed view.
        presenter.unbindView()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (needRefresh) {
            dialogBottomSheetListener?.onDismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A dialog shown from an activity, or from a fragment that is not a listener, fails here
        // with a RuntimeException whose message starts with the parent, or with "null" if there is
        // none.
        dialogBottomSheetListener = if (parentFragment is DialogBottomSheetListener) {
            parentFragment as DialogBottomSheetListener
        } else {
            throw RuntimeException(
                parentFragment.toString()
                        + " must implement DialogBottomSheetListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        dialogBottomSheetListener = null
    }

    /**
     * Content views are made INVISIBLE rather than GONE, so they keep their layout space while the
     * progress layout shows.
     */
    override fun showLoading() {
        requireView().findViewById<ConstraintLayout>(R.id.progress_layout)
            ?.visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.dialog_cancel)
            ?.visibility = View.INVISIBLE

        requireView().findViewById<AppCompatButton>(R.id.confirm_action_button)
            ?.visibility = View.INVISIBLE

        requireView().findViewById<TextView>(R.id.dialog_description)
            ?.visibility = View.INVISIBLE

        requireView().findViewById<TextView>(R.id.dialog_title)
            ?.visibility = View.INVISIBLE
    }

    override fun hideLoading() {
        requireView().findViewById<ConstraintLayout>(R.id.progress_layout)
            ?.visibility = View.GONE

        requireView().findViewById<TextView>(R.id.dialog_cancel)
            ?.visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.dialog_description)
            ?.visibility = View.VISIBLE

        requireView().findViewById<AppCompatButton>(R.id.confirm_action_button)
            ?.visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.dialog_title)
            ?.visibility = View.VISIBLE
    }
}
