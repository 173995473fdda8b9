/*
 * Presenter for the PIN screen: when the view is created it loads the screen's localized strings,
 * sets the code length to five and registers a listener with the Dallanex SDK. A PIN passed to
 * handleNextClick goes to registerUserWithPin, and the SDK's REGISTER_USER_WITH_PIN response then
 * decides between asking the view to show the card screen and showing an error. The view reference
 * is held only between bindView and unbindView, so responses that arrive outside that window
 * change nothing on screen.
 */
package com.brilatix.mobileaccess.modules.dallanex.pin.presenter

import android.content.Context
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.mobileaccess.entities.shared.DallanexResponse
import com.brilatix.mobileaccess.entities.shared.DallanexResponseType
import com.brilatix.mobileaccess.modules.dallanex.pin.contract.DallanexPinContract
import com.dallanex.kastlecontroller.DallanexResponseListener
import com.dallanex.kastlecontroller.DallanexSdk
import javax.inject.Inject

/**
 * Registers the PIN with the Dallanex SDK and turns its response into either moving to the card
 * screen or showing an error.
 */
class DallanexPinPresenter @Inject constructor(
    private val context: Context,
    private val dallanexSdk: DallanexSdk,
    private val localizationProvider: LocalizedStringsProvider,
) : DallanexPinContract.Presenter {

    private var view: DallanexPinContract.View? = null

    override fun <ViewType : BaseView?> bindView(view: ViewType) {
        // A view that is not a DallanexPinContract.View leaves view null, so every view call below
        // becomes a no-op.
        this.view = view as? DallanexPinContract.View
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { stringsMap -> view?.setLocalization(stringsMap) }
        }
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        view?.setPinCount(5)

        // Registering here lets the replies to handleNextClick reach pinVerification.
        dallanexSdk.setDallanexResponseListener(dallanexResponseListener)
    }

    override fun handleNextClick(pin: String) {
        dallanexSdk.registerUserWithPin(pin)
    }

    override fun unbindView() {
        view = null
    }

    private var dallanexResponseListener: DallanexResponseListener = object : DallanexResponseListener {
        override fun onReceived(response: DallanexResponse) {
            when (response.type) {
                DallanexResponseType.REGISTER_USER_WITH_PIN -> pinVerification(response)
                else -> {}
            }
        }
    }

    private fun pinVerification(response: DallanexResponse) {
        // Success needs both params to match exactly: ("complete", "true") moves on, while
        // ("complete", "false") shows "false" as the error text, and any other first value shows
        // whatever the second value is.
        if (response.params.first == "complete" && response.params.second == "true") {
            view?.showDallanexCardFragment()
        } else {
            view?.showError(response.params.second)
        }
    }
}
