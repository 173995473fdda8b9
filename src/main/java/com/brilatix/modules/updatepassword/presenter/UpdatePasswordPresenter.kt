/*
 * Runs the password change by looking up the user id, sending the update with the old and new
 * password, and passing the status result to the bound view. bindView stores the view and
 * unbindView clears it, so a result arriving after unbinding is dropped.
 */
package com.brilatix.modules.updatepassword.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.modules.updatepassword.contract.UpdatePasswordContract
import com.brilatix.services.UserInfoRepository
import javax.inject.Inject

class UpdatePasswordPresenter @Inject constructor(
    private val router: UpdatePasswordContract.Router,
    private val userInfoRepository: UserInfoRepository,
    private val localizationProvider: LocalizedStringsProvider
) : UpdatePasswordContract.Presenter {

    private var view: UpdatePasswordContract.View? = null

    override fun handleUpdatePasswordClick(password: String, newPassword: String) {
        // flatMap starts the update only after the id is emitted. A failure in either step goes to
        // UpdatePasswordErrorHandler and is only logged.
        userInfoRepository.getUserId()
            .flatMap { userId -> userInfoRepository.updatePassword(userId, password, newPassword) }
            .withDefaultProgressObserver(view)
            .subscribe(
                { result ->
                    view?.onPasswordUpdated(result)
                },
                UpdatePasswordErrorHandler
            )
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // Unchecked cast: a view that does not implement UpdatePasswordContract.View throws
        // ClassCastException here.
        this.view = view as UpdatePasswordContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        loadLocalization(this.view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        // A null key list, such as when no view is bound, skips the lookup.
        keys?.let {
            localizationProvider.getValues(it) { localizationValues ->
                view?.setLocalization(localizationValues)
            }
        }
    }
}
