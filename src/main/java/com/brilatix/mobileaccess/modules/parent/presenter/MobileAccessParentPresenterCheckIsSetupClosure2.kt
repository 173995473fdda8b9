/*
 * An RxJava error consumer that only writes the received throwable to the Timber log.
 */
package com.brilatix.mobileaccess.modules.parent.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object MobileAccessParentPresenterCheckIsSetupClosure2 : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error)
    }
}
