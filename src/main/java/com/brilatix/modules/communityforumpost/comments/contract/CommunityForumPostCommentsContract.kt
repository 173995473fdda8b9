/*
 * Declares the three roles of the post comments screen. The View shows reply lists, removes
 * deleted replies and asks the user to confirm the terms. The Router leaves the screen for a
 * profile or the terms-of-use page. The Presenter takes user actions and drives both. The
 * confirmation dialog takes the same arguments as updateCommunityForumAcceptances, so a confirmed
 * reply can go on with the same item and post.
 */
package com.brilatix.modules.communityforumpost.comments.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.communityforum.CommunityForumCreatePostReplyBodyEntity
import com.brilatix.entities.communityforum.CommunityForumPostReplyEntity
import com.brilatix.entities.communityforum.CommunityForumPostSenderInfoEntity

interface CommunityForumPostCommentsContract {

    interface View: BaseView {

        fun setReplies(replies: List<CommunityForumPostReplyEntity>)
        fun showConfirmationDialog(userUuid: String?, item: CommunityForumCreatePostReplyBodyEntity, postUuid: String)
        fun deleteReply(replyUuid: String?)
    }

    interface Router: BaseRouter {
        fun openProfile(item: CommunityForumPostSenderInfoEntity?, userUUid: String?)
        fun openTermsOfUse(url: String?)
    }

    interface Presenter: BasePresenter {
        /**
         * A caller that uses this interface and leaves out page gets 0, and an implementing
         * override cannot declare a default of its own.
         */
        fun loadData(postUuid: String, page:Int = 0)
        fun handleProfileClick(profile: CommunityForumPostSenderInfoEntity?, sharedElements:  Map<android.view.View, String>, userUuid: String?)
        fun handleCreateReplyClick(item: CommunityForumCreatePostReplyBodyEntity, postUuid: String)
        fun updateCommunityForumAcceptances(userUuid: String?, item: CommunityForumCreatePostReplyBodyEntity, postUuid: String)
        fun handleDeleteReplyClick(replyUuid: String?)
        fun handleTermsOfUseClick(url: String?)
    }
}
