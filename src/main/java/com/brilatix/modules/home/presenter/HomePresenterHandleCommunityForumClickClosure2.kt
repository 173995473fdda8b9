/*
 * Error consumer that logs any throwable it receives at error level through Timber.
 */
package com.brilatix.modules.home.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

object HomePresenterHandleCommunityForumClickClosure2 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t)
    }
}
