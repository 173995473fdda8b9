/*
 * Adapts a Kotlin callback to an RxJava Action and invokes it when run.
 */
package com.brilatix.modules.articleview.presenter

import io.reactivex.functions.Action

internal class ArticleViewPresenterTrackShareActionClosure(private val onComplete: () -> Unit) : Action {
    override fun run() = onComplete()
}
