/*
 * Logs the attached error when a MAC resource has ERROR status; every other status is ignored, and
 * nothing is passed on.
 */
package com.brilatix.modules.splash.base.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import io.reactivex.functions.Consumer
import timber.log.Timber

internal object BaseSplashPresenterLoadMACImplementationClosure : Consumer<Resource<String?>> {
    override fun accept(mac: Resource<String?>) {
        when (mac.status) {
            Status.ERROR -> Timber.e(mac.error)
            else -> Unit
        }
    }
}
