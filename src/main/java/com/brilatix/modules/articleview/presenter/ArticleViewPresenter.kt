/*
 * Drives an article screen that shows a post, event or offer, chosen by a type name. It routes
 * call-to-action clicks to phone, SMS, email, microfrontend, deeplink or in-app screens, and it
 * sends tracking events. The nullable view is the shared state: bindView must come before loading
 * for results and progress to reach the screen, and unbindView turns later view callbacks into
 * no-ops. Click handling sends a tracking event first and then navigates in both the success and
 * the error callback, so a failed send is only logged. Microfrontend URLs are filled with the
 * current token and the default building's uuid before they are opened.
 */
package com.brilatix.modules.articleview.presenter

import com.brilatix.app.data.track.entities.TrackContentType
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.isMailTo
import com.brilatix.core.utils.extensions.isSms
import com.brilatix.core.utils.extensions.isTelPhoneNumber
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.amenities.AmenityEntity
import com.brilatix.entities.homecontent.Amenity
import com.brilatix.entities.homecontent.CommunityForum
import com.brilatix.entities.homecontent.Company
import com.brilatix.entities.homecontent.Deeplink
import com.brilatix.entities.homecontent.EventPost
import com.brilatix.entities.homecontent.EventPostEntity
import com.brilatix.entities.homecontent.NativeLink
import com.brilatix.entities.homecontent.Offer
import com.brilatix.entities.homecontent.OfficeCapacity
import com.brilatix.entities.homecontent.PostDataEntity
import com.brilatix.entities.homecontent.SecondaryContent
import com.brilatix.entities.homecontent.Service
import com.brilatix.entities.track.TrackEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.articleview.ArticleType
import com.brilatix.modules.articleview.contract.ArticleViewContract
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.EventsRepository
import com.brilatix.services.OffersRepository
import com.brilatix.services.PostsRepository
import com.brilatix.services.TrackRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

/**
 * Collaborators are injected; router and trackRepository are internal rather than private, so
 * other code in the same module can reach them through the presenter.
 */
class ArticleViewPresenter @Inject constructor(
    internal val router: ArticleViewContract.Router,
    private val postsRepository: PostsRepository,
    private val offersRepository: OffersRepository,
    private val eventsRepository: EventsRepository,
    private val userInfoRepository: UserInfoRepository,
    private val localizationProvider: LocalizedStringsProvider,
    internal val trackRepository: TrackRepository,
    private val tokenProvider: TokenProvider,
    private val buildingsPublicRepository: BuildingsPublicRepository,
) : ArticleViewContract.Presenter {

    /**
     * Every view call goes through a safe call, so after unbindView any late repository callback
     * updates nothing.
     */
    internal var view: ArticleViewContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement ArticleViewContract.View fails the safe cast and leaves
        // view null, with no error raised.
        this.view = view as? ArticleViewContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // With no bound view the keys are null and loadLocalization does nothing.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        // The view is read when the provider calls back, not at request time, so a screen unbound
        // in between drops the localization.
        keys?.let { localizationProvider.getValues(it) { localization -> view?.setLocalization(localization) } }
    }

    override fun loadArticle(uuid: String, type: String) {
        // The type is lowercased before it is matched, so "Post" and "post" follow the same branch
        // if typeName is lowercase; a type matching no branch loads nothing.
        when (type.lowercase(Locale.getDefault())) {
            ArticleType.POST.typeName -> loadPost(uuid)
            ArticleType.EVENT_POST.typeName -> loadEvent(uuid)
            ArticleType.OFFER.typeName -> loadOffer(uuid)
        }
    }

    override fun openRsvpFragment(eventPost: EventPostEntity, primaryColor: Int) {
        router.openRsvp(eventPost, primaryColor)
    }

    /**
     * postUuid may be null and is then sent as a null map value; the action opens in both
     * subscribe callbacks, so tracking never blocks navigation.
     */
    override fun handleActionClick(url: String, needTracking: Boolean, postUuid: String?, label: String?) {
        if (needTracking) {
            trackRepository.sendEvent(
                TrackEntity(
                    TrackEventType.CONTENT_POST_CTA_CLICKED,
                    mapOf("content_post_uuid" to postUuid),
                ),
            ).subscribe(
                {
                    openPostAction(url, label)
                },
                {
                    openPostAction(url, label)
                    Timber.i(it)
                },
            )
        } else {
            openPostAction(url, label)
        }
    }

    private fun openPostAction(url: String, label: String?) {
        // Branch order matters: the placeholder check runs first, so a tel: or mailto: URL
        // containing {token} is handled as microfrontend content.
        when {
            isMicrofrontendContent(url) -> {
                handleMicrofrontendContent(url, label)
            }

            url.isTelPhoneNumber() -> {
                view?.launchIntentForPhone(url)
            }

            url.isSms() -> {
                // The number is everything after the first colon, e.g. "sms:+15550100" gives
                // "+15550100"; with no colon, substringAfter returns the whole string.
                view?.launchIntentForSms(url.substringAfter(":"))
            }

            url.isMailTo() -> {
                view?.launchIntentForEmail(url.replace("mailto:", ""))
            }

            else -> {
                // Any URL not matched above goes to the router as a generic action.
                router.openAction(url)
            }
        }
    }

    override fun handleActionClick(postData: PostDataEntity) {
        // Unlike the URL overload, this one always tracks, and it opens the content whether or not
        // the event is sent.
        trackRepository.sendEvent(
            TrackEntity(
                TrackEventType.CONTENT_POST_CTA_CLICKED,
                mapOf("content_post_uuid" to postData.uuid),
            ),
        ).subscribe(
            {
                openPostActionContent(postData)
            },
            {
                openPostActionContent(postData)
                Timber.i(it)
            },
        )
    }

    /**
     * Open the content attached to a post
     * @param postData - post data
     */
    private fun openPostActionContent(postData: PostDataEntity) {
        // A URL with placeholders overrides attachableType, so no per-type branch runs for
        // microfrontend content.
        if (isMicrofrontendContent(postData.ctaUrl)) {
            handleMicrofrontendContent(postData.ctaUrl, postData.ctaLabel)
        } else {
            when {
                // Type names are compared ignoring case; a type matching no branch, such as a null
                // attachableType against a non-null name, opens nothing.
                postData.attachableType.equals(Offer.name, true) -> {
                    // The tracked content_uuid is the post's uuid, while the screen opened uses
                    // the attachable's uuid, which may be null.
                    trackRepository.sendEvent(
                        TrackEntity(
                            TrackEventType.CONTENT_CLICKED,
                            mapOf(
                                "content_type" to TrackContentType.DEAL.displayName,
                                "content_uuid" to postData.uuid,
                            ),
                        ),
                    ).subscribe(
                        {
                            router.openContent(ArticleType.OFFER.typeName, postData.attachable?.uuid)
                        },
                        {
                            router.openContent(ArticleType.OFFER.typeName, postData.attachable?.uuid)
                            Timber.i(it)
                        },
                    )
                }

                postData.attachableType.equals(EventPost.name, true) -> {
                    trackRepository.sendEvent(
                        TrackEntity(
                            TrackEventType.CONTENT_CLICKED,
                            mapOf(
                                "content_type" to TrackContentType.EVENT.displayName,
                                "content_uuid" to postData.uuid,
                            ),
                        ),
                    ).subscribe(
                        {
                            router.openContent(ArticleType.EVENT_POST.typeName, postData.attachable?.uuid)
                        },
                        {
                            router.openContent(ArticleType.EVENT_POST.typeName, postData.attachable?.uuid)
                            Timber.i(it)
                        },
                    )
                }

                postData.attachableType.equals(Company.name, true) -> {
                    // Only uuid and name from the attachable are carried into the company entity,
                    // so the company screen gets no other fields.
                    val entity = createCompanyEntity(postData)
                    router.openCompany(entity)
                }

                postData.attachableType.equals(Amenity.name, true) -> {
                    router.openAmenityDetails(
                        AmenityEntity(
                            imageUrl = postData.attachable?.imageUrl,
                            name = postData.attachable?.name,
                            description = postData.attachable?.description,
                            uuid = postData.attachable?.uuid,
                        ),
                    )
                }

                postData.attachableType.equals(SecondaryContent.name, true) -> {
                    router.openSecondaryContent()
                }

                postData.attachableType.equals(OfficeCapacity.name, true) -> {
                    // The trait uuid falls back to an empty string when there is no attachable,
                    // since this parameter is given a non-null value.
                    router.openOfficeCapacity(
                        TraitEntity(
                            uuid = postData.attachable?.uuid.orEmpty(),
                            type = postData.attachable?.type,
                            name = postData.attachable?.name,
                            null, null, null, null, null, null, null, null, null, null, null, null, null,
                        ),
                    )
                }

                postData.attachableType.equals(CommunityForum.name, true) -> {
                    router.openCommunityForum()
                }

                postData.attachableType.equals(NativeLink.name, true) -> {
                    // A null ctaUrl becomes an empty string and then passes through the same URL
                    // classification as plain action clicks.
                    openPostAction(postData.ctaUrl.orEmpty(), postData.ctaLabel)
                }

                postData.attachableType.equals(Deeplink.name, true) -> {
                    // With no ctaUrl the deeplink branch does nothing.
                    postData.ctaUrl?.let { router.openDeepLink(it) }
                }

                postData.attachableType.equals(Service.name, true) -> {
                    // Nothing to open for services.
                }
            }
        }
    }

    /**
     * Handle microfrontend content
     * @param url - CTA URL
     * @param label - CTA label
     */
    private fun handleMicrofrontendContent(url: String?, label: String?) {
        // The default building is fetched on every call; if that fails the error is logged and
        // nothing opens.
        buildingsPublicRepository.getDefaultBuilding()
            .map { it.uuid }
            .subscribe(
                {
                    val convertedUrl = url?.replace("{token}", tokenProvider.getToken())
                        ?.replace(BUILDING_UUID_PATH_PART, it.orEmpty())
                    router.openMicroFrontendModule(convertedUrl, label)
                },
                {
                    Timber.e(it)
                },
            )
    }

    /**
     * Check if CTA URL is related to microfrontend content
     * @param url - CTA URL
     */
    private fun isMicrofrontendContent(url: String?): Boolean {
        // A null or blank URL is never microfrontend content; either placeholder alone is enough,
        // matched ignoring case.
        return url?.isNotBlank() == true &&
            (url.contains("{token}", true) || url.contains("{building_uuid}", true))
    }

    override fun makeShareDeeplink(
        contentType: String?,
        contentTitle: String?,
        contentDescription: String?,
        contextImageUrl: String?,
        contentUuid: String?,
        shareText: String?,
    ) {
        // User info is filtered and mapped by the closure objects, and the result goes to a
        // handler that gets this presenter and all the share fields; errors go to a separate
        // handler.
        userInfoRepository.loadUserInfo()
            .skipWhile(ArticleViewPresenterMakeShareDeeplinkClosure)
            .map(ArticleViewPresenterMakeShareDeeplinkClosure2)
            .subscribe(
                ArticleViewPresenterMakeShareDeeplinkClosure3(
                    this,
                    contentType,
                    contentUuid,
                    contentDescription,
                    contentTitle,
                    contextImageUrl,
                    shareText,
                ),
                ArticleViewPresenterMakeShareDeeplinkClosure4,
            )
    }

    /**
     * A null postData skips tracking and runs onComplete at once; otherwise onComplete runs after
     * the send succeeds or fails, with progress shown on the bound view.
     */
    override fun trackPostDescriptionLinkClick(postData: PostDataEntity?, onComplete: (() -> Unit)?) {
        postData?.let {
            trackRepository.sendEvent(
                TrackEntity(
                    TrackEventType.LINK_IN_POST_CLICKED,
                    mapOf(
                        "content_type" to TrackContentType.POST.displayName,
                        "content_uuid" to it.uuid,
                    ),
                ),
            )
                .withDefaultProgressObserver(view)
                .subscribe(
                    {
                        onComplete?.invoke()
                    },
                    {
                        onComplete?.invoke()
                        Timber.i(it)
                    },
                )
        } ?: onComplete?.invoke()
    }

    private fun loadPost(postUuid: String) {
        // Progress is tied to the view held at subscribe time; results go to a handler that gets
        // this presenter and the uuid.
        postsRepository.loadPost(postUuid)
            .withDefaultProgressObserver(view)
            .subscribe(
                ArticleViewPresenterLoadPostClosure(this, postUuid),
                ArticleViewPresenterLoadPostClosure2,
            )
    }

    private fun loadEvent(uuid: String) {
        // Emissions without data, or still loading, are skipped; zipWith then pairs each remaining
        // event emission with a user-info emission, so nothing reaches the handler until both have
        // emitted.
        eventsRepository.loadEvent(uuid).skipWhile {
            it.data == null || it.status == Status.LOADING
        }.zipWith(
            userInfoRepository.loadUserInfo().skipWhile(ArticleViewPresenterLoadEventClosure2),
            ArticleViewPresenterLoadEventClosure3,
        )
            .withDefaultProgressObserver(view)
            .subscribe(
                ArticleViewPresenterLoadEventClosure4(this, uuid),
                ArticleViewPresenterLoadEventClosure5,
            )
    }

    private fun loadOffer(uuid: String) {
        // Built like loadPost: progress on the bound view, results to a handler that gets this
        // presenter and the uuid.
        offersRepository.loadOffer(uuid)
            .withDefaultProgressObserver(view)
            .subscribe(
                ArticleViewPresenterLoadOfferClosure(this, uuid),
                ArticleViewPresenterLoadOfferClosure2,
            )
    }

    /**
     * Make a company entity out of the post attachable.
     * @param entity Post data.
     */
    private fun createCompanyEntity(entity: PostDataEntity): CompanyEntity {
        // Positional nulls fill every field except the named uuid, slug and name, so this depends
        // on the exact order and number of CompanyEntity's parameters.
        return CompanyEntity(
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            uuid = entity.attachable?.uuid, slug = null, name = entity.attachable?.name,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        )
    }

    /**
     * The same onComplete goes to both the success and error handlers.
     */
    internal fun trackShareAction(contentType: String?, contentUuid: String?, onComplete: () -> Unit) {
        trackRepository.sendEvent(
            TrackEntity(
                TrackEventType.SHARE_LINK_BUTTON_CLICKED,
                mapOf(
                    "content_type" to contentType,
                    "content_uuid" to contentUuid,
                ),
            ),
        ).subscribe(
            ArticleViewPresenterTrackShareActionClosure(onComplete),
            ArticleViewPresenterTrackShareActionClosure2(onComplete),
        )
    }

    companion object {
        private const val BRANCH_TYPE_SHARED = "Shared_"
        private const val BRANCH_CAMPAIGN_VALUE = "content sharing"
        /**
         * Must stay equal to the literal checked in isMicrofrontendContent, or detected URLs would
         * keep their building placeholder.
         */
        private const val BUILDING_UUID_PATH_PART = "{building_uuid}"
        private const val IMGIX_RESIZE = "?h=400&w=400"
    }
}
