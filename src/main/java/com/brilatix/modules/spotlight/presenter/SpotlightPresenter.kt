/*
 * Drives the spotlight screen. Once the view is created, it loads localized strings, then fetches
 * the default building and that building's spotlight categories, and gives the non-empty
 * categories to the view. An article tap sends a tracking event and opens the article through the
 * router without waiting for the tracking call. The view is held only between bindView and
 * unbindView, so every update is null-safe and is dropped after unbinding.
 */
package com.brilatix.modules.spotlight.presenter

import android.view.View
import com.brilatix.app.data.track.entities.TrackContentType
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.track.TrackEntity
import com.brilatix.modules.articleview.ArticleType
import com.brilatix.modules.spotlight.contract.SpotlightContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.HomeScreenContentRepository
import com.brilatix.services.TrackRepository
import javax.inject.Inject
import timber.log.Timber

class SpotlightPresenter @Inject constructor(
    private val router: SpotlightContract.Router,
    private val homeScreenContentRepository: HomeScreenContentRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val trackRepository: TrackRepository,
    private val localizationProvider: LocalizedStringsProvider
) : SpotlightContract.Presenter {

    private var view: SpotlightContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view of any other type leaves the reference null, so later updates do nothing.
        this.view = view as? SpotlightContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {

        loadLocalization(view?.getLocalizationKeys())

        buildingsPublicRepository.getDefaultBuilding()
            .flatMap {
                // A building without a uuid is queried with an empty string instead of failing
                // here.
                homeScreenContentRepository.loadSpotlightItems(it.uuid.orEmpty())
            }
            .subscribe({
                // Categories with null or empty contents are dropped and the rest are copied into
                // new entities. For example, three categories where one has no articles give two
                // sections.
                this.view?.setCategories(it.filter { item -> !item.contents.isNullOrEmpty() }.map { item ->
                    CategoryDataEntity(item.uuid, item.name, item.contents) }
                )
            }, {
                // If either request fails, the screen gets an empty list and then the error is
                // logged.
                this.view?.setCategories(listOf())
                Timber.e(it)
            })
    }

    override fun loadLocalization(keys: List<String>?) {
        // Null keys skip the lookup. Results come back through a callback and reach the view only
        // if it is still bound.
        keys?.let { localizationProvider.getValues(it) { result -> view?.setLocalization(result) } }
    }

    override fun handleArticleClick(
        article: CategoryInfoEntity,
        sharedElements: Map<View, String>
    ) {
        // Map the article type to the content type name used for tracking.
        val contentType = when (article.type) {
            // A type with no match is tracked under its raw type value.
            ArticleType.OFFER.typeName -> TrackContentType.DEAL.displayName
            ArticleType.EVENT_POST.typeName -> TrackContentType.EVENT.displayName
            ArticleType.POST.typeName -> TrackContentType.POST.displayName
            else -> article.type
        }
        
        val properties = mapOf(
            "content_type" to contentType,
            "content_uuid" to article.uuid
        )
        
        // The article opens at once; the tracking call goes on its own, and its error is only
        // logged.
        trackRepository.sendEvent(TrackEntity(TrackEventType.CONTENT_CLICKED, properties))
            .subscribe({}, {
                Timber.i(it)
            })
        router.openArticle(article, sharedElements)
    }
}
