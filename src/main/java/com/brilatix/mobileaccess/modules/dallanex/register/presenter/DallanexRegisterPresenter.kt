/*
 * Drives the registration screen. When the view is created, it starts the SDK, fills in the stored
 * email and asks the SDK whether the user is already authorized. SDK replies arrive through one
 * listener: an authorized-user reply leads to the card screen or the registration form, and a
 * user-validation reply leads to the PIN screen or an error. All view calls go through a nullable
 * reference, so replies that arrive after unbinding change nothing on screen.
 */
package com.brilatix.mobileaccess.modules.dallanex.register.presenter

import android.content.Context
import android.content.SharedPreferences

import com.brilatix.core.modules.view.BaseView
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.entities.shared.DallanexResponse
import com.brilatix.mobileaccess.entities.shared.DallanexResponseType
import com.brilatix.mobileaccess.modules.dallanex.register.contract.DallanexRegisterContract
import com.dallanex.kastlecontroller.DallanexResponseListener
import com.dallanex.kastlecontroller.DallanexSdk

import javax.inject.Inject

class DallanexRegisterPresenter @Inject constructor(
        private val context: Context,
        private val sharedPreferences: SharedPreferences,
        private val dallanexSdk: DallanexSdk
) : DallanexRegisterContract.Presenter {

    private var view: DallanexRegisterContract.View? = null
    private var dallanexResponseListener: DallanexResponseListener

    init {
        // Only the two validation reply types are handled; any other type is ignored.
        dallanexResponseListener = object : DallanexResponseListener {
            override fun onReceived(response: DallanexResponse) {
                when (response.type) {
                    DallanexResponseType.VALIDATE_AUTHORIZED_USER -> {
                        validateAuthorizedUserFlow(response)
                    }
                    DallanexResponseType.VALIDATE_USER -> {
                        validateUserFlow(response)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * The view reference is cleared on unbinding, and every call goes through a null-safe
     * reference.
     */
    override fun unbindView() {
        view = null
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view of another type leaves the reference null, which turns every view call into a
        // no-op.
        this.view = view as? DallanexRegisterContract.View
    }

    override fun loadLocalization(keys: List<String>) {}

    override fun onViewCreated() {
        view?.showLoading()
        initDallanex()
        view?.setEmail(sharedPreferences.getString("USER_EMAIL_INFO", ""))
        // The listener is registered before the authorization check is requested, so the reply to
        // that check has a receiver.
        dallanexSdk.setDallanexResponseListener(dallanexResponseListener)
        validateAuthorizedUser()
    }

    override fun handleSubmitClick() {
        view?.phoneNumber?.let {
            // Lengths 1 to 9 are rejected: "12345" (5 characters) shows the phone error, while an
            // empty field or one with 10 or more characters goes on to validation.
            if (it.length in 1..9) {
                view?.showError(context.getString(R.string.phone_error))
            } else {
                // An empty phone number is sent as a fixed placeholder value
                validateUser(sharedPreferences.getString("USER_EMAIL_INFO", ""), if (it.isEmpty()) "5555555555" else view?.phoneNumber)
            }
        }
    }

    private fun validateAuthorizedUser() {
        dallanexSdk.validateAuthorizedUser()
    }

    private fun validateUser(email: String?, phoneNumber: String?) {
        view?.showLoading()
        dallanexSdk.validateUser(email, phoneNumber)
    }

    private fun validateUserFlow(response: DallanexResponse) {
        view?.hideLoading()
        // Success needs first equal to "complete" and second equal to "true"; in any other case
        // second is shown as the error text.
        if (response.params.first == "complete" && response.params.second == "true") {
            view?.showPinFragment()
        } else {
            view?.showError(response.params.second)
        }
    }

    private fun validateAuthorizedUserFlow(response: DallanexResponse) {
        view?.hideLoading()
        if (response.params.first == "complete" && response.params.second == "true") {
            view?.showDallanexCardFragment()
        } else {
            view?.showRegisterFragment()
        }
    }

    private fun initDallanex() {
        dallanexSdk.initDallanex()
    }
}
