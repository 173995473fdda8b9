/*
 * Runs after an invitation code is accepted by fetching the default building UUID, marking the
 * device as set up for that building, and then asking the presenter for the card status. The
 * MACResponse argument itself is not read.
 */
package com.brilatix.mobileaccess.modules.parent.presenter

import android.annotation.SuppressLint
import com.brilatix.macmanager.entities.MACResponse
import io.reactivex.functions.Consumer
import timber.log.Timber

internal class MobileAccessParentPresenterSubmitInvitationCodeClosure(
    private val presenter: MobileAccessParentPresenter
) : Consumer<MACResponse> {
    @SuppressLint("CheckResult")
    override fun accept(response: MACResponse) {
         // flatMapCompletable passes the UUID into markDeviceAsSetup, so getCardStatus runs only
         // after that completes.
         presenter.defaultBuildingUuidProvider.getDefaultBuildingUuid
            .flatMapCompletable { presenter.mobileAccessRepository.markDeviceAsSetup(presenter.deviceAsSetupEntity, it) }
            .subscribe(
                { presenter.getCardStatus() },
                { error ->
                    Timber.e(error)
                    // A throwable with a null message is sent as the text "null", because toString
                    // is called on the nullable message.
                    presenter.embraceEventsListener.sendError(error, error.message.toString())
                }
            )
    }
}
