package com.brilatix.modules.communityforumpost.profile.router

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
     * Currently does nothing, so tapping the email button has no visible effect.
     */
    override fun openEmail() {
    }
}
