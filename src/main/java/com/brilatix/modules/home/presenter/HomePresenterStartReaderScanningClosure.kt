/*
 * When invoked, asks the MAC manager whether it is set up and decides whether to fetch the active
 * credentials. For an IS_SETUP response with a "status" parameter, credentials are fetched at once
 * when the reported boolean equals the presenter's isOpenpathOrStid flag. Otherwise the default
 * building's card status is checked, and credentials are fetched only if the card is ACTIVE. A
 * FATAL_ERROR whose message is "Bluetooth not enabled" follows the same two steps. Other response
 * types are ignored, and errors are only logged.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.app.data.mobileaccess.entities.CardStatus
import com.brilatix.macmanager.entities.MACResponseType
import timber.log.Timber

class HomePresenterStartReaderScanningClosure(private val presenter: HomePresenter) : () -> Unit {

    override fun invoke() {
        presenter.macManager.isSetup().subscribe({
            when (it.type) {
                MACResponseType.IS_SETUP -> {
                    if (it.params.first == "status") {
                        // The second parameter carries the setup state as a boolean string
                        if ((it.params.second as String).toBoolean() == presenter.isOpenpathOrStid) {
                            presenter.macManager.getActiveCredentials()
                            // Leaves the subscribe lambda so the card-status lookup below is
                            // skipped.
                            return@subscribe
                        }

                        // A building with a null uuid is queried with an empty string.
                        presenter.buildingsPublicRepository.getDefaultBuilding()
                            .flatMap { defaultBuilding -> presenter.mobileAccessRepository.getCardStatus(defaultBuilding.uuid.orEmpty()) }
                            .subscribe({ credentials ->
                                if (credentials.dataEntity?.state == CardStatus.ACTIVE) {
                                    presenter.macManager.getActiveCredentials()
                                }
                            }, Timber::e).let {  }
                    }
                }
                MACResponseType.FATAL_ERROR -> if (it.params.second == "Bluetooth not enabled") {
                    // The second parameter here is the fixed message, and its toBoolean() is
                    // false. So the direct fetch happens only when isOpenpathOrStid is false.
                    if ((it.params.second as String).toBoolean() == presenter.isOpenpathOrStid) {
                        presenter.macManager.getActiveCredentials()
                        return@subscribe
                    }

                    presenter.buildingsPublicRepository.getDefaultBuilding()
                        .flatMap { defaultBuilding -> presenter.mobileAccessRepository.getCardStatus(defaultBuilding.uuid.orEmpty()) }
                        .subscribe({ credentials ->
                            if (credentials.dataEntity?.state == CardStatus.ACTIVE) {
                                // Credentials are fetched only for an ACTIVE card; any other or
                                // missing state does nothing.
                                presenter.macManager.getActiveCredentials()
                            }
                        }, Timber::e).let {  }
                }
                else -> {}
            }
        }, Timber::e).let {  }
    }
}
