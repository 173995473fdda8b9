/*
 * When a post resource carries data, sends a content-viewed tracking event with the post content
 * type and the given post uuid, then shows the post on the presenter's view once tracking
 * finishes.
 */
package com.brilatix.modules.articleview.presenter

import com.brilatix.app.data.track.entities.TrackContentType
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.entities.homecontent.PostEntity
import com.brilatix.entities.track.TrackEntity

import io.reactivex.functions.Consumer

import timber.log.Timber

internal class ArticleViewPresenterLoadPostClosure(
        private val presenter: ArticleViewPresenter,
        private val postUuid: String?
) : Consumer<Resource<PostEntity?>> {
    override fun accept(resource: Resource<PostEntity?>) {
        // A resource with null data is ignored: nothing is tracked or shown.
        resource.data?.let { post ->
            val trackEntity = TrackEntity(
                    TrackEventType.CONTENT_VIEWED,
                    mapOf("content_type" to TrackContentType.POST.displayName,
                            "content_uuid" to postUuid)
            )
            presenter.trackRepository.sendEvent(trackEntity).subscribe({
                presenter.view?.setPost(post)
            }, {
                // The post is still shown if tracking fails; the error is only logged at info
                // level.
                presenter.view?.setPost(post)
                Timber.i(it)
            })
        }
    }
}
