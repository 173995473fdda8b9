/*
 * Drives the request-access screen. Once the view is created, it fetches localized texts, then
 * sets the view's texts, the button's visibility and the message from shared preferences. A button
 * press looks up the default building and, for a non-null id, asks the repository for mobile
 * access, showing the confirmation sheet on success. Every view call goes through a nullable
 * reference, so results that arrive after unbindView are dropped.
 */
package com.brilatix.mobileaccess.modules.requestaccess.presenter

import android.content.SharedPreferences

import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.mobileaccess.modules.requestaccess.contract.RequestAccessContract
import com.brilatix.mobileaccess.services.MobileAccessRepository

import timber.log.Timber

import javax.inject.Inject

class RequestAccessPresenter @Inject constructor(
    private val mobileAccessRepository: MobileAccessRepository,
    private val defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    private val sharedPreferences: SharedPreferences,
    private val localizationProvider: LocalizedStringsProvider
) : RequestAccessContract.Presenter {

    private var view: RequestAccessContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the contract leaves the reference null, so every later
        // view call does nothing.
        this.view = view as? RequestAccessContract.View
    }

    /**
     * The view reference is cleared on unbind, so callbacks arriving later skip it.
     */
    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            // The button flag and the message are read only after the texts arrive. A missing flag
            // hides the button and a missing message becomes an empty string.
            this.localizationProvider.getValues(it) { texts ->
                view?.setLocalization(texts)
                view?.showRequestAccessButton(sharedPreferences.getBoolean("showRequestAccessButton", false))
                view?.showNoCredentialsText(sharedPreferences.getString("noCredentialsMessage", "") ?: "")
            }
        }
    }


    override fun requestMobileAccess() {
        // Loading is shown before the building lookup, and a failed lookup (no building stored)
        // hides it again.
        view?.showLoading()
        defaultBuildingUuidProvider.getDefaultBuildingUuid.subscribe({ buildingUuid ->
            buildingUuid?.let {
                (mobileAccessRepository.requestMobileAccess(buildingUuid)
                    .withDefaultProgressObserver(view as BaseView?))
                    .subscribe(
                        {
                            view?.hideLoading()
                            view?.showDialogBottomSheet()
                        },
                        { throwable ->
                            view?.hideLoading()
                            // A failed request is only logged after loading is hidden, and the
                            // view gets no error message.
                            Timber.e(throwable)
                        }
                    )
            }
        }, { view?.hideLoading() })
    }
}
