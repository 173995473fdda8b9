/*
 * Presenter for the take-action screen. It loads localized strings for the view's keys and sends
 * the emergency-options click to the router. For contact-us it builds a support email intent for
 * the view to launch. Every view call goes through a nullable field, so callbacks after unbindView
 * have no effect.
 */
package com.brilatix.zensarix.modules.action.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.zensarix.modules.action.contract.TakeActionContract
import javax.inject.Inject

class TakeActionPresenter @Inject constructor(
    private val router: TakeActionContract.Router,
    private val defaultModuleCustomizationsProvider: DefaultModuleCustomizationsProvider,
    private val context: Context,
    private val localizationProvider: LocalizedStringsProvider,
) : TakeActionContract.Presenter  {

    private var view: TakeActionContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // If the view does not implement TakeActionContract.View, the field stays null and all
        // later view calls do nothing.
        this.view = view as? TakeActionContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        view?.getLocalizationKeys()?.let { loadLocalization(it) }
    }

    override fun handleEmergencyOptionsClick() {
        router.navigateToEmergencyOptionsFragment()
    }

    override fun handleContactUsClick() {
        // No intent is built when no view is bound.
        view?.apply {
            sendMailToSupport(
                Intent(Intent.ACTION_SENDTO).also {
                    // ACTION_SENDTO with a bare mailto URI sends the intent to email apps. The
                    // recipient goes in EXTRA_EMAIL as a one-element array.
                    it.data = Uri.parse(LINK_MAILTO)
                    it.putExtra(Intent.EXTRA_EMAIL, arrayOf(
                        defaultModuleCustomizationsProvider.getSupportEmail
                    ))
                    // The subject extra is set inside the callback. It is present only if the
                    // provider runs the callback before sendMailToSupport receives the intent.
                    localizationProvider.getValue("Support_subject") { value ->
                        it.putExtra(Intent.EXTRA_SUBJECT, value)
                    }
                }
            )
        }
    }

    override fun loadLocalization(keys: List<String>) {
        if (keys != null) {
            // The values go to whichever view is bound when the callback runs, or nowhere if the
            // view has been unbound.
            localizationProvider.getValues(keys) { values ->
                view?.setLocalization(values)
            }
        }
    }
}
