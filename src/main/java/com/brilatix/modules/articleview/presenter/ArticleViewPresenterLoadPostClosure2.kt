/*
 * Logs any throwable it receives through Timber at error level.
 */
package com.brilatix.modules.articleview.presenter

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object ArticleViewPresenterLoadPostClosure2 : Consumer<Throwable> {
    override fun accept(e: Throwable) = Timber.e(e)
}
