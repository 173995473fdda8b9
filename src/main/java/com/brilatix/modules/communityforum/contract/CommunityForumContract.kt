/*
 * Declares the three roles of the community forum screen: the presenter takes user events and load
 * requests, pushes categories and posts to the view, and sends navigation to the router.
 */
package com.brilatix.modules.communityforum.contract

import android.os.Bundle
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.entities.communityforum.CommunityForumPostEntity

interface CommunityForumContract {

    interface View : BaseView {
        fun setCategories(categories: List<CommunityForumCategoryEntity>)
        fun setPosts(posts: List<CommunityForumPostEntity>)
        fun clearPosts()
    }

    interface Presenter : BasePresenter {
        /**
         * Page defaults to 0, the page the presenter always asks for when it calls this without an
         * argument.
         */
        fun loadData(page: Int = 0)
        fun handleCategoryClick(category: CommunityForumCategoryEntity)
        fun handleCratePostClick()
        fun handlePostClick(item: CommunityForumPostEntity, sharedElements: Map<android.view.View, String>)
    }

    interface Router : BaseRouter {
        fun createPost()
        /**
         * The presenter passes the resolved category name as title, or an empty string when none
         * is found, and always passes null arguments.
         */
        fun openPostItem(
            item: CommunityForumPostEntity,
            title: String?,
            arguments: Bundle?,
            sharedElements: Map<android.view.View, String>?
        )
    }

}
