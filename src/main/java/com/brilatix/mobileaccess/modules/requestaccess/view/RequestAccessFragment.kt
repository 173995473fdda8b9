/*
 * Shows the request-access screen: a message text and a button whose press asks the presenter for
 * mobile access. It gets its Dagger component from the application, binds itself to the presenter
 * once its view exists, and applies fonts, colors and localized texts to the two views. The
 * presenter calls back to toggle the button, set the message, show or hide activity progress and
 * open the confirmation bottom sheet.
 */
package com.brilatix.mobileaccess.modules.requestaccess.view

import android.os.Bundle

import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules.bottomsheetdialog.view.ConfirmationBottomSheetDialog
import com.brilatix.mobileaccess.modules.requestaccess.contract.RequestAccessContract
import com.brilatix.mobileaccess.modules.requestaccess.di.MobileRequestAccessComponentProvider
import com.brilatix.mobileaccess.modules.requestaccess.di.RequestAccessComponent
import com.brilatix.mobileaccess.modules.requestaccess.presenter.RequestAccessPresenter

import kotlinx.android.synthetic.main.fragment_request_access.*

class RequestAccessFragment : BaseFragment<RequestAccessPresenter, RequestAccessContract.View>(), RequestAccessContract.View, ConfirmationBottomSheetDialog.DialogBottomSheetListener {

    companion object {
        fun newInstance() = RequestAccessFragment()
    }

    override val layoutId: Int = R.layout.fragment_request_access

    private var localizedStrings: Map<String, String>? = null

    // Built lazily on first access, so the fragment must be attached, since requireActivity throws
    // otherwise. The application must also implement MobileRequestAccessComponentProvider, or the
    // cast fails.
    private val component: RequestAccessComponent by lazy {
        (requireActivity().applicationContext as MobileRequestAccessComponentProvider).provideRequestAccessComponent(this)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding happens once the view hierarchy exists, so presenter callbacks can reach the
        // synthetic views.
        presenter.bindView(this)

        request_access.setOnClickListener { presenter.requestMobileAccess() }
    }

    override fun applyFonts() {
        fontsProvider.bodyFont.applyToViews(request_access_text,request_access)
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.setColorToViews(request_access_text)
    }

    override fun showRequestAccessButton(isRequestAccessButton : Boolean) {
        request_access.setVisible(isRequestAccessButton)
    }

    override fun showNoCredentialsText(noCredentialsMessage : String) {
        request_access_text.text = noCredentialsMessage
    }

    override fun getViewForBind(): RequestAccessContract.View = this

    override fun getLocalizationKeys() =
        listOf(
            "mobile_access_screen_mobile_access_screen_request_access_default",
            "mobile_access_screen_mobile_access_screen_request_access_cf",
            "mobile_access_screen_mobile_access_screen_request_access_button")

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        // Only the button key is read here. The whole map is kept in localizedStrings, and the
        // message text comes from preferences instead.
        request_access?.text = texts["mobile_access_screen_mobile_access_screen_request_access_button"]
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun showDialogBottomSheet() {
        // The dialog is tinted with primaryColor and added to the child fragment manager, tagged
        // with its class name.
        ConfirmationBottomSheetDialog.newInstance(primaryColor).show(childFragmentManager, ConfirmationBottomSheetDialog::class.java.simpleName)
    }

    override fun onDismiss() {
        // DO NOTHING
    }

}
