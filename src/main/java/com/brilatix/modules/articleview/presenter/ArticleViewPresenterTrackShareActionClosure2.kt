/*
 * On error, still runs the completion callback, then logs the throwable at info level.
 */
package com.brilatix.modules.articleview.presenter

import io.reactivex.functions.Consumer

import timber.log.Timber

internal class ArticleViewPresenterTrackShareActionClosure2(private val onComplete: () -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        onComplete()
        Timber.i(e)
    }
}
