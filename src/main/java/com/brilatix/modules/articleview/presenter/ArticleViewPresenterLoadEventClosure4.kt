/*
 * Consumes the combined event and user-uuid pair. When an event is present, it sends a
 * content-viewed tracking event with the event content type and the constructor's uuid, then
 * passes the event and the paired user uuid to the presenter's view.
 */
package com.brilatix.modules.articleview.presenter

import com.brilatix.app.data.track.entities.TrackContentType
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.entities.homecontent.EventEntity
import com.brilatix.entities.track.TrackEntity

import io.reactivex.functions.Consumer

import kotlin.Pair

import timber.log.Timber

internal class ArticleViewPresenterLoadEventClosure4(
        private val presenter: ArticleViewPresenter,
        private val uuid: String?

) : Consumer<Pair<EventEntity?, String?>> {
    override fun accept(pair: Pair<EventEntity?, String?>) {
        // A null event skips both tracking and display.
        pair.first?.let { event ->
            val trackEntity = TrackEntity(
                    TrackEventType.CONTENT_VIEWED,
                    mapOf("content_type" to TrackContentType.EVENT.displayName,
                            "content_uuid" to uuid)
            )
            presenter.trackRepository.sendEvent(trackEntity).subscribe({
                presenter.view?.setEvent(event, pair.second)
            }, {
                // The event is shown even when tracking fails; the error is only logged at info
                // level.
                presenter.view?.setEvent(event, pair.second)
                Timber.i(it)
            })
        }
    }
}
