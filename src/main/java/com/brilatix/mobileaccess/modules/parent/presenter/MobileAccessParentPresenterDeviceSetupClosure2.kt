/*
 * Reports any throwable it receives to Timber as an error and takes no other action.
 */
package com.brilatix.mobileaccess.modules.parent.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object MobileAccessParentPresenterDeviceSetupClosure2 : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error)
    }
}
