/*
 * Drives the post comments screen: it loads a page of replies, creates and deletes replies, and
 * passes profile and terms-of-use clicks to the router. The view is held from bindView to
 * unbindView and is reached only through null-safe calls, so results that arrive after unbind are
 * dropped. Creating a reply is a chain: load the user, check that user against the acceptance
 * list, then either post the reply or ask the view for confirmation. Failures are logged with
 * Timber and reported through the events listener with a short message.
 */
package com.brilatix.modules.communityforumpost.comments.presenter

import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.communityforum.CommunityForumAcceptancesBodyEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostReplyBodyEntity
import com.brilatix.entities.communityforum.CommunityForumPostSenderInfoEntity
import com.brilatix.modules.communityforumpost.comments.contract.CommunityForumPostCommentsContract
import com.brilatix.services.CommunityForumRepository
import com.brilatix.services.UserInfoRepository
import timber.log.Timber
import javax.inject.Inject

class CommunityForumPostCommentsPresenter @Inject constructor(
    private val router: CommunityForumPostCommentsContract.Router,
    internal val communityForumRepository: CommunityForumRepository,
    private val userInfoRepository: UserInfoRepository,
    internal val embraceEventsListener: EmbraceEventsListener,
    private val localizationProvider: LocalizedStringsProvider
) : CommunityForumPostCommentsContract.Presenter {

    internal var view: CommunityForumPostCommentsContract.View? = null

    override fun <V : BaseView> bindView(view: V) {
        // This is a safe cast, so a view that does not implement the contract's View leaves this
        // null and turns every later view call into a no-op.
        this.view = view as? CommunityForumPostCommentsContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        view?.showLoading()
        keys?.let {
            // Values arrive in a callback, and the view is read again at that moment, so a view
            // unbound in the meantime receives nothing.
            localizationProvider.getValues(it) { values -> view?.setLocalization(values) }
        }
    }

    override fun loadData(postUuid: String, page: Int) {
        communityForumRepository.loadPostReplies(postUuid, page)
            .withDefaultProgressObserver(view)
            .subscribe({
                view?.setReplies(it)
            }, {
                Timber.e(it)
                embraceEventsListener.sendError(it, "Can't load replies")
            })
    }

    override fun handleProfileClick(profile: CommunityForumPostSenderInfoEntity?, sharedElements: Map<android.view.View, String>, userUuid: String?) {
        router.openProfile(profile, userUuid)
    }

    override fun handleCreateReplyClick(item: CommunityForumCreatePostReplyBodyEntity, postUuid: String) {
        userInfoRepository.loadUserInfo()
            .doOnSubscribe { view?.showLoading() }
            .subscribe({ result ->
                if (result.status == Status.SUCCESS) {
                    // data may be null, and then the uuid compared below is null as well.
                    val userInfo = result.data
                    // The user may reply directly only if the terms were already accepted
                    communityForumRepository.getAcceptances()
                        .map { it.any { it.userUuid ==  userInfo?.uuid } }
                        .subscribe({
                            // This is true when any acceptance carries the user's uuid. With
                            // acceptances a and b and user b, the reply is posted at once; with
                            // user c, the dialog opens with uuid c.
                            if (it) {
                                createReply(item, postUuid)
                            } else {
                                // This branch starts no further request, so loading is hidden
                                // before the dialog appears.
                                view?.hideLoading()
                                view?.showConfirmationDialog(userInfo?.uuid, item, postUuid)
                            }
                        }, {
                            view?.hideLoading()
                            Timber.e(it)
                            embraceEventsListener.sendError(it, "Can't load acceptances")
                        })
                }
            }, {
                view?.hideLoading()
                Timber.e(it)
                embraceEventsListener.sendError(it, "Can't load user info")
            })
    }

    override fun updateCommunityForumAcceptances(userUuid: String?, item: CommunityForumCreatePostReplyBodyEntity, postUuid: String) {
        // The body carries only the user uuid, and the reply is posted only after this update
        // succeeds, so a failed update posts nothing.
        communityForumRepository.updateAcceptances(CommunityForumAcceptancesBodyEntity(userUuid))
            .subscribe({
                createReply(item, postUuid)
            }, {
                Timber.e(it)
                embraceEventsListener.sendError(it, "Can't update acceptances")
            })
    }

    /**
     * This is the shared last step of both reply paths, and it hides the loading shown in
     * handleCreateReplyClick on success and on failure.
     */
    internal fun createReply(item: CommunityForumCreatePostReplyBodyEntity, postUuid: String) {
        communityForumRepository.createPostReply(item, postUuid)
            .subscribe({
                view?.hideLoading()
                // The view gets only the created reply, as a one-element list, not a reloaded
                // page.
                view?.setReplies(listOf(it))
            }, {
                view?.hideLoading()
                Timber.e(it)
                embraceEventsListener.sendError(it, "Can't create reply")
            })
    }

    override fun handleDeleteReplyClick(replyUuid: String?) {
        // A null uuid returns here, before any request is made or loading is shown.
        communityForumRepository.deletePostReply(replyUuid ?: return)
            .doOnSubscribe { view?.showLoading() }
            .subscribe({
                view?.hideLoading()
                // The view is told which uuid to remove only after the server delete succeeds.
                view?.deleteReply(replyUuid)
            }, {
                view?.hideLoading()
                Timber.e(it)
                embraceEventsListener.sendError(it, "Can't delete reply")
            })
    }

    override fun handleTermsOfUseClick(url: String?) {
        router.openTermsOfUse(url)
    }
}
