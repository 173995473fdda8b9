/*
 * Serves as the post-details router, turning navigation requests into screen changes through the
 * injected post fragment. It opens the comments screen or the email screen, each with the
 * back-stack flag set, or it closes the host activity.
 */
package com.brilatix.modules.communityforumpost.details.router

import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.modules.communityforumemail.view.CommunityForumEmailFragment
import com.brilatix.modules.communityforumpost.comments.view.CommunityForumPostCommentsFragment
import com.brilatix.modules.communityforumpost.details.contract.CommunityForumPostContract
import com.brilatix.modules.communityforumpost.details.view.CommunityForumPostFragment
import javax.inject.Inject

class CommunityForumPostRouter @Inject constructor(
    private val fragment: CommunityForumPostFragment
) : CommunityForumPostContract.Router {

    override fun openComments(postEntity: CommunityForumPostEntity, userUuid: String?) {
        // The post and the possibly null userUuid are passed on unchanged to the comments screen.
        fragment.navigateToFragment(CommunityForumPostCommentsFragment.newInstance(postEntity, userUuid), addToBackStack = true)
    }

    override fun openEmail(item: CommunityForumPostEntity) {
        fragment.navigateToFragment(CommunityForumEmailFragment.newInstance(item), addToBackStack = true)
    }

    override fun finish() {
        // This finishes the whole host activity, not just this fragment. requireActivity throws
        // IllegalStateException if the fragment is not attached.
        fragment.requireActivity().finish()
    }
}
