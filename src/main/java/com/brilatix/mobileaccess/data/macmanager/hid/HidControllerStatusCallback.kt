/*
 * Progress listener for HID mobile key transactions. It ignores completion and progress events and
 * only logs failures, with the exception, through Timber at error level.
 */
package com.brilatix.mobileaccess.data.macmanager.hid

import com.hid.origo.api.OrigoMobileKeysException
import com.hid.origo.api.OrigoMobileKeysProgressCallback
import com.hid.origo.api.OrigoProgressEvent

import timber.log.Timber

internal class HidControllerStatusCallback : OrigoMobileKeysProgressCallback {
    override fun handleMobileKeysTransactionCompleted() {
    }

    override fun handleMobileKeysTransactionProgress(origoProgressEvent: OrigoProgressEvent) {
    }

    override fun handleMobileKeysTransactionFailed(e: OrigoMobileKeysException) {
        Timber.e("HidController: failed to update endpoint - $e")
    }
}
