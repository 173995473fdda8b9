/*
 * Declares the view, presenter and router roles of the forum create-post screen: the view shows
 * categories and dialogs, the presenter loads data and reacts to user actions, and the router only
 * opens the terms of use.
 */
package com.brilatix.modules.communityforumpost.create.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostBodyEntity

interface CommunityForumCreatePostContract {
    interface View : BaseView {
        /**
         * The presenter supplies the user uuid and the unsent post, which is the same pair that
         * updateCommunityForumAcceptances takes.
         */
        fun showConfirmationDialog(userUuid: String?, item: CommunityForumCreatePostBodyEntity)
        fun setCategories(categories: List<CommunityForumCategoryEntity>)
        fun showSuccessDialog()
    }

    interface Presenter : BasePresenter {
        fun loadData()
        fun handleCreatePostClick(item: CommunityForumCreatePostBodyEntity)
        fun updateCommunityForumAcceptances(userUuid: String?, item: CommunityForumCreatePostBodyEntity)
        fun handleTermsOfUseClick(url: String?)
    }

    interface Router : BaseRouter {
        fun openTermsOfUse(url: String?)
    }
}
