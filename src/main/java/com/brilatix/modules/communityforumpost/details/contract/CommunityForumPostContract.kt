/*
 * Defines the post details screen's roles: the presenter takes user actions and load requests,
 * tells the view to show the post or a delete confirmation, and asks the router to open email or
 * comments.
 */
package com.brilatix.modules.communityforumpost.details.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.entities.userinfo.UserInfoEntity

interface CommunityForumPostContract {

    interface Router : BaseRouter {
        fun openEmail(item : CommunityForumPostEntity)
        fun openComments(postEntity: CommunityForumPostEntity, userUuid : String?)
    }

    interface View : BaseView {
        /**
         * Receives the current user's info, not the post, and is given null when loading that info
         * fails.
         */
        fun setPost(userInfoEntity: UserInfoEntity?)
        fun showSuccessfulDeleteDialog()
    }

    interface Presenter : BasePresenter {
        fun handleEmailClick(item : CommunityForumPostEntity?)
        fun handleCommentsClick(item: CommunityForumPostEntity?)
        fun loadData(postUuid: String?)
        fun deletePost(postUuid: String)
    }
}
