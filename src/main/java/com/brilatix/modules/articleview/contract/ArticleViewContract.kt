/*
 * Declares the view, presenter and router contracts of the article screen. The presenter loads an
 * article by uuid and type string, handles action and link clicks, and builds share links. The
 * view shows a post, event or offer and launches SMS, phone or email intents. The router lists the
 * screens and actions the article can navigate to.
 */
package com.brilatix.modules.articleview.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.amenities.AmenityEntity
import com.brilatix.entities.homecontent.EventEntity
import com.brilatix.entities.homecontent.EventPostEntity
import com.brilatix.entities.homecontent.OfferResponseEntity
import com.brilatix.entities.homecontent.PostDataEntity
import com.brilatix.entities.homecontent.PostEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.orderahead.entities.company.CompanyEntity
import io.branch.indexing.BranchUniversalObject

interface ArticleViewContract {
    interface View : BaseView {
        fun setPost(post: PostEntity)
        /**
         * userUuid is nullable, so implementations must handle a missing user.
         */
        fun setEvent(event: EventEntity, userUuid: String?)
        fun setOffer(offerResponse: OfferResponseEntity)
        fun launchIntentForSms(number: String)
        fun launchIntentForPhone(number: String)
        fun launchIntentForEmail(email: String)
    }

    interface Presenter : BasePresenter {
        /**
         * Defaults mean that a call with only url is untracked and has no post uuid or label.
         */
        fun handleActionClick(
            url: String, needTracking: Boolean = false,
            postUuid: String? = null,
            label: String? = null
        )

        fun handleActionClick(postData: PostDataEntity)
        fun loadArticle(uuid: String, type: String)
        fun openRsvpFragment(eventPost: EventPostEntity, primaryColor: Int)
        /**
         * Every argument may be null, and nothing is returned, so the built link has to reach the
         * user another way, such as openShare on the router.
         */
        fun makeShareDeeplink(
            contentType: String?, contentTitle: String?, contentDescription: String?,
            contextImageUrl: String?, contentUuid: String?, shareText: String?
        )

        /**
         * Both postData and the onComplete callback may be null, and onComplete defaults to null.
         */
        fun trackPostDescriptionLinkClick(postData: PostDataEntity?, onComplete: (() -> Unit)? = null)
    }

    interface Router : BaseRouter {
        fun openCommunityForum()
        fun openContent(type: String, uuid: String?)
        fun openShare(deeplink: BranchUniversalObject, title: String?, shareText: String?)
        fun openCompany(entity: CompanyEntity)
        fun openRsvp(eventPost: EventPostEntity, primaryColor: Int)
        fun openDeepLink(url: String)
        fun openAmenityDetails(entity: AmenityEntity)
        fun openAction(url: String)
        /**
         * Both url and title may be null.
         */
        fun openMicroFrontendModule(url: String?, title: String?)
        fun openSecondaryContent()
        fun openOfficeCapacity(entity: TraitEntity)
    }
}
