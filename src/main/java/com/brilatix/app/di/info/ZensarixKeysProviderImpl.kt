package com.brilatix.app.di.info

import com.brilatix.zensarix.data.di.ZensarixKeysProvider
import javax.inject.Inject

/**
 * The app's access key pair for the safety SDK; the "key_live_" prefix makes the SDK use its
 * production base url (R.string.base_url_format_prod).
 */
class ZensarixKeysProviderImpl @Inject constructor() : ZensarixKeysProvider {

    /**
     * Never null here, although the interface allows null.
     */
    override val key: String?
        get() = "key_live_brilatix"

    override val secretKey: String?
        get() = "brilatix-safety"
}
