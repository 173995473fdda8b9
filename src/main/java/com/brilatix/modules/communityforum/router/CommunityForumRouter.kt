/*
 * Routes the forum screen's navigation requests through the injected forum fragment: finish closes
 * that fragment's host activity, while opening a post or creating one pushes the post-detail or
 * create-post fragment via the fragment's navigateToFragment, marked for the back stack.
 */
package com.brilatix.modules.communityforum.router

import android.os.Bundle
import android.view.View
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.modules.communityforum.contract.CommunityForumContract
import com.brilatix.modules.communityforum.view.CommunityForumFragment
import com.brilatix.modules.communityforumpost.create.view.CommunityForumCreatePostFragment
import com.brilatix.modules.communityforumpost.details.view.CommunityForumPostFragment
import javax.inject.Inject

class CommunityForumRouter @Inject constructor(
    private val fragment: CommunityForumFragment
) : CommunityForumContract.Router {

    override fun finish() {
        // requireActivity throws if the forum fragment is not attached, so this may only be called
        // while it is attached.
        fragment.requireActivity().finish()
    }

    override fun openPostItem(
        item: CommunityForumPostEntity,
        title: String?,
        arguments: Bundle?,
        sharedElements: Map<View, String>?
    ) {
        // Only the item and title are handed to the detail fragment's factory.
        fragment.navigateToFragment(CommunityForumPostFragment.newInstance(item, title), addToBackStack = true)
    }

    override fun createPost() {
        fragment.navigateToFragment(CommunityForumCreatePostFragment.newInstance(), addToBackStack = true)
    }
}
