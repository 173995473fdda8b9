/*
 * Turns presenter navigation requests into actions on the hosting fragment: it opens the SDK chat
 * screen for a tip or closes the enclosing activity.
 */
package com.brilatix.zensarix.modules.reports.router

import com.brilatix.zensarix.modules.reports.contract.ReportsContract
import com.brilatix.zensarix.modules.reports.view.ReportsFragment
import com.dorralio.livesafesdk.chat.ChatActivity
import com.dorralio.livesafesdk.tip.Tip
import javax.inject.Inject

class ReportsRouter @Inject constructor(private val fragment: ReportsFragment) : ReportsContract.Router {

  override fun navigateToTipDetails(tip: Tip) {
    fragment.startActivity(ChatActivity.createIntent(fragment.context, tip))
  }

  override fun finish() {
    // Does nothing if the fragment is no longer attached to an activity.
    fragment.activity?.finish()
  }
}
