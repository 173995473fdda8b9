/*
 * Runs the post details screen by holding a nullable view that bindView sets and unbindView
 * clears. It loads the current user and localization before passing the user to the view, and
 * forwards email, comments and delete actions to the router or forum repository. Repository
 * results are subscribed streams, and errors are logged rather than shown. A failed user load
 * still calls setPost with null.
 */
package com.brilatix.modules.communityforumpost.details.presenter

import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.modules.communityforumpost.details.contract.CommunityForumPostContract
import com.brilatix.services.CommunityForumRepository
import com.brilatix.services.UserInfoRepository

import io.embrace.android.embracesdk.Embrace

import javax.inject.Inject

import timber.log.Timber

class CommunityForumPostPresenter @Inject constructor(
    private val router: CommunityForumPostContract.Router,
    private val userInfoRepository: UserInfoRepository,
    private val communityForumRepository: CommunityForumRepository,
    val localizationProvider: LocalizedStringsProvider
) :
    CommunityForumPostContract.Presenter {

    protected var view: CommunityForumPostContract.View? = null

    override fun onViewCreated() {}

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A safe cast: a view that doesn't implement this screen's View interface leaves the
        // reference null, so later view calls do nothing, as they also do after unbindView.
        this.view = view as? CommunityForumPostContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            this.localizationProvider.getValues(it) { this.view?.setLocalization(it) }
        }
    }

    override fun loadData(postUuid: String?) {
        userInfoRepository.loadUserInfo()
            .withDefaultProgressObserver(this.view)
            .subscribe({
                // Both SUCCESS and ERROR results go on to render, and on ERROR the data may be
                // null. Any other status is ignored.
                if (it?.status == Status.SUCCESS || it?.status == Status.ERROR) {
                    this.view?.getLocalizationKeys()?.let { locKeys ->
                        this.localizationProvider.getValues(locKeys) { localization ->
                            this.view?.setLocalization(localization)
                            // This runs inside the localization callback, so the strings are
                            // applied before the post is set. If the view returns no keys, setPost
                            // is never called.
                            this.view?.setPost(it.data)
                        }
                    }
                }
            },
                {
                    loadLocalization(view?.getLocalizationKeys())
                    Timber.e(it)
                    Embrace.getInstance().logError(it)
                    this.view?.setPost(null)
                })
    }

    override fun handleEmailClick(item: CommunityForumPostEntity?) {
        item?.let {
            router.openEmail(item)
        }
    }

    override fun handleCommentsClick(item: CommunityForumPostEntity?) {
       userInfoRepository.loadUserInfo().subscribe({
           if (it?.status == Status.SUCCESS || it?.status == Status.ERROR) {
               item?.let { post ->
                   val userUUID = it.data?.uuid
                   // Comments open only when both the post and the user's uuid are non-null;
                   // otherwise the click does nothing.
                   userUUID?.let {uuid ->
                       router.openComments(post, uuid)
                   }
               }
           }
       }, {
           Timber.e(it)
       })
    }

    override fun deletePost(postUuid: String) {
        communityForumRepository.deletePost(postUuid).subscribe({
            view?.showSuccessfulDeleteDialog()
        }, {
            Timber.e(it)
            Embrace.getInstance().logError(it)
        })
    }
}
