/*
 * When an offer resource carries data, sends a content-viewed tracking event with the deal content
 * type and the given uuid, then shows the offer on the presenter's view once tracking finishes.
 */
package com.brilatix.modules.articleview.presenter

import com.brilatix.app.data.track.entities.TrackContentType
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.entities.homecontent.OfferResponseEntity
import com.brilatix.entities.track.TrackEntity

import io.reactivex.functions.Consumer

import timber.log.Timber

internal class ArticleViewPresenterLoadOfferClosure(
        private val presenter: ArticleViewPresenter,
        private val uuid: String?
) : Consumer<Resource<OfferResponseEntity?>> {
    override fun accept(resource: Resource<OfferResponseEntity?>) {
        // A resource with null data is ignored: nothing is tracked or shown.
        resource.data?.let { offerResponse ->
            val trackEntity = TrackEntity(
                    TrackEventType.CONTENT_VIEWED,
                    mapOf("content_type" to TrackContentType.DEAL.displayName,
                            "content_uuid" to uuid)
            )
            presenter.trackRepository.sendEvent(trackEntity).subscribe({
                presenter.view?.setOffer(offerResponse)
            }, {
                // The offer is still shown if tracking fails, so a tracking error never blocks
                // display; the error is logged at info level.
                presenter.view?.setOffer(offerResponse)
                Timber.i(it)
            })
        }
    }
}
