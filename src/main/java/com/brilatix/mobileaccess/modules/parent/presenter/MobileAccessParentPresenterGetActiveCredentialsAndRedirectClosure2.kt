/*
 * An RxJava consumer whose whole job is logging the given throwable via Timber's error call.
 */
package com.brilatix.mobileaccess.modules.parent.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object MobileAccessParentPresenterGetActiveCredentialsAndRedirectClosure2 : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error)
    }
}
