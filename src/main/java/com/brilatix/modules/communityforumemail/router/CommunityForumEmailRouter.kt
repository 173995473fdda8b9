/*
 * Closes the email screen by finishing the activity that hosts the injected fragment.
 */
package com.brilatix.modules.communityforumemail.router

import com.brilatix.modules.communityforumemail.contract.CommunityForumEmailContract
import com.brilatix.modules.communityforumemail.view.CommunityForumEmailFragment
import javax.inject.Inject

class CommunityForumEmailRouter @Inject constructor (
    private val fragment: CommunityForumEmailFragment
) : CommunityForumEmailContract.Router {

    override fun finish() {
        // requireActivity throws if the fragment is not attached, so finish must be called while
        // it is.
        fragment.requireActivity().finish()
    }
}
