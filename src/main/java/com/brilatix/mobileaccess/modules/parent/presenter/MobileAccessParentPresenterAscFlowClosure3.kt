/*
 * Logs every error passed to this RxJava consumer through Timber at error level.
 */
package com.brilatix.mobileaccess.modules.parent.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object MobileAccessParentPresenterAscFlowClosure3 : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error)
    }
}
