/*
 * Writes each throwable handed to this consumer to Timber at error level, nothing else.
 */
package com.brilatix.mobileaccess.modules.parent.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object MobileAccessParentPresenterGetCardStatusClosure3 : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error)
    }
}
