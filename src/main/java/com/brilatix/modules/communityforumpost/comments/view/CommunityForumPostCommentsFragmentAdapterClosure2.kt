/*
 * Creates the comments adapter when invoked. Profile clicks and delete-reply clicks are sent to
 * the fragment's presenter, and the fragment's user uuid, localized strings and fonts provider are
 * passed in.
 */
package com.brilatix.modules.communityforumpost.comments.view

import com.brilatix.core.utils.extensions.toTransitionPair
import com.brilatix.modules.communityforumpost.comments.adapter.CommunityForumPostCommentsAdapter

internal class CommunityForumPostCommentsFragmentAdapterClosure2(private val fragment: CommunityForumPostCommentsFragment)
    : () -> CommunityForumPostCommentsAdapter {

    override fun invoke() = CommunityForumPostCommentsAdapter(
        { entity, view ->
            fragment.presenter
                .handleProfileClick(entity, view?.let { mapOf(it.toTransitionPair()) } ?: emptyMap(), fragment.userUuid)
        }, { fragment.presenter.handleDeleteReplyClick(it.uuid) }, fragment.userUuid,
        fragment.localizedStrings, fragment.fontsProvider
    )
}
