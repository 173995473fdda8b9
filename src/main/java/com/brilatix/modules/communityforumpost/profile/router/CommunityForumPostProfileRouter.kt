/*
 * Navigation for the profile screen, done through the fragment it was injected with.
 */
package com.brilatix.modules.communityforumpost.profile.router

import com.brilatix.modules.communityforumemail.view.CommunityForumEmailFragment
import com.brilatix.modules.communityforumpost.profile.contract.CommunityForumPostProfileContract
import com.brilatix.modules.communityforumpost.profile.view.CommunityForumPostProfileFragment

import javax.inject.Inject

class CommunityForumPostProfileRouter @Inject constructor(
    private val fragment: CommunityForumPostProfileFragment
) : CommunityForumPostProfileContract.Router {
    /**
     * Closes the whole host activity, not just this fragment.
     */
    override fun finish() {
        fragment.requireActivity().finish()
    }

    /**
     * Emails the profile's member about the post whose comments led here.
     */
    override fun openEmail() {
        // Without a post in the fragment's arguments the click does nothing. Otherwise the email
        // screen receives the post with senderInfo replaced by this profile's sender, and it is
        // added to the back stack.
        fragment.postEntity?.let {
            fragment.navigateToFragment(CommunityForumEmailFragment.newInstance(it.copy(senderInfo = fragment.senderEntity)), addToBackStack = true)
        }
    }
}
