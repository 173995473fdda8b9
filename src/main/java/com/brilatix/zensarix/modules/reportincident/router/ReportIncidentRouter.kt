/*
 * Carries out this screen's navigation through the injected fragment: it starts the tip-reporting
 * activity for the chosen tip type, or closes the hosting activity.
 */
package com.brilatix.zensarix.modules.reportincident.router

import com.brilatix.zensarix.modules.reportincident.contract.ReportIncidentContract
import com.brilatix.zensarix.modules.reportincident.view.ReportIncidentFragment
import com.dorralio.livesafesdk.tip.ReportTipActivity
import com.dorralio.livesafesdk.tip.TipType
import javax.inject.Inject

class ReportIncidentRouter @Inject constructor(
    private val fragment: ReportIncidentFragment
): ReportIncidentContract.Router {

    override fun navigateToSubmitTip(tipType: TipType) = with(fragment) {
        startActivity(ReportTipActivity.createIntent(context, tipType))
    }

    override fun finish() {
        with(fragment) {
            // When the fragment is not attached, activity is null and nothing is finished.
            activity?.finish()
        }
    }
}
