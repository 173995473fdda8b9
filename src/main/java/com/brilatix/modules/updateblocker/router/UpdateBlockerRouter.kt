/*
 * Turns screen actions into navigation: it finishes the host activity, or opens a store link and
 * falls back to the web store.
 */
package com.brilatix.modules.updateblocker.router

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.brilatix.modules.updateblocker.contract.UpdateBlockerContract
import com.brilatix.modules.updateblocker.view.UpdateBlockerFragment
import javax.inject.Inject

class UpdateBlockerRouter @Inject constructor(
    private val fragment: UpdateBlockerFragment
) : UpdateBlockerContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }

    override fun goToMarket(url: String?) {
        if (url == null) return
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            val appLink = url?.substring(MARKET_LINK_PREFIX.length)
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("$PLAY_STORE_LINK$appLink")))
        }
    }

    companion object {
        private const val MARKET_LINK_PREFIX = "market://"
        private const val PLAY_STORE_LINK = "https://play.google.com/store/apps/"
    }
}
