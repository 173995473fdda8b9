/*
 * Carries out the create-post screen's navigation through the injected fragment, either closing
 * its host activity or opening a web view for the terms of use.
 */
package com.brilatix.modules.communityforumpost.create.router

import androidx.core.os.bundleOf
import com.brilatix.modules.communityforumpost.create.contract.CommunityForumCreatePostContract
import com.brilatix.modules.communityforumpost.create.view.CommunityForumCreatePostFragment
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import javax.inject.Inject

class CommunityForumCreatePostRouter @Inject constructor(
    private val fragment: CommunityForumCreatePostFragment
) : CommunityForumCreatePostContract.Router {

    override fun finish() {
        // requireActivity throws if the fragment is not attached to an activity.
        fragment.requireActivity().finish()
    }

    override fun openTermsOfUse(url: String?) {
        // The possibly null URL is passed under a literal string key.
        SimpleWebViewActivity.navigate(fragment.activity, bundleOf("BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url))
    }
}
