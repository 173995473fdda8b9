/*
 * Carries out navigation for the post comments screen through the injected fragment: it closes the
 * host activity, opens a web view at a given URL, or pushes a profile screen.
 */
package com.brilatix.modules.communityforumpost.comments.router

import androidx.core.os.bundleOf
import com.brilatix.entities.communityforum.CommunityForumPostSenderInfoEntity
import com.brilatix.modules.communityforumpost.comments.contract.CommunityForumPostCommentsContract
import com.brilatix.modules.communityforumpost.comments.view.CommunityForumPostCommentsFragment
import com.brilatix.modules.communityforumpost.profile.view.CommunityForumPostProfileFragment
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import javax.inject.Inject

class CommunityForumPostCommentsRouter @Inject constructor(
        private val fragment: CommunityForumPostCommentsFragment,
) : CommunityForumPostCommentsContract.Router {

    override fun finish() {
        // requireActivity throws if the fragment is not attached, so this is only valid while the
        // screen is shown.
        fragment.requireActivity().finish()
    }

    override fun openTermsOfUse(url: String?) {
        // The URL may be null and goes under a literal key string.
        SimpleWebViewActivity.navigate(fragment.activity, bundleOf("BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url))
    }

    override fun openProfile(item: CommunityForumPostSenderInfoEntity?, userUuid: String?) {
        // The current post is passed along, and back-stack entry lets Back return to the comments.
        fragment.navigateToFragment(CommunityForumPostProfileFragment.newInstance(item, userUuid, fragment.postEntity), addToBackStack = true)
    }
}
