/*
 * Handles a loaded localization map by passing it to the presenter's view and then starting the
 * MAC manager. If no view is attached, the map is dropped but startup still runs.
 */
package com.brilatix.mobileaccess.modules.parent.presenter

import com.brilatix.macmanager.data.MACResponseListener
import com.brilatix.macmanager.entities.MACResponse

internal class MobileAccessParentPresenterLoadLocalizationInlinedLetLambda1(
    private val presenter: MobileAccessParentPresenter,
    private val keys: List<String?>
) : (Map<String, String>) -> Unit {
    override fun invoke(localization: Map<String, String>) {
        presenter.view?.setLocalization(localization)
        // The callback given to startup calls checkIsSetup on the presenter, while the response
        // listener leaves onReceived empty, so responses are ignored.
        presenter.macManager.startup({ presenter.checkIsSetup() }, object : MACResponseListener {
            override fun onReceived(response: MACResponse) {
            }

        })
    }
}
