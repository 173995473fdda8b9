package com.dorralio.livesafesdk.auth

import com.dorralio.livesafesdk.R
import com.dorralio.livesafesdk.base.ZensaRixSDK

class GoogleKey {

    companion object {
        /**
         * giving Google SDK library tools access to the Google API key
         */
        @JvmStatic
        fun getApiKey(): String {
            // Gives an empty string when the SDK instance or its context is not available.
            return ZensaRixSDK.getInstance()?.context?.getString(R.string.GOOGLE_API_KEY) ?: ""
        }
    }
}
