/*
 * Comparator that orders reply entities by their parsed creation time, latest first.
 */
package com.brilatix.modules.communityforumpost.comments.view

import com.brilatix.core.utils.extensions.parseDate
import com.brilatix.entities.communityforum.CommunityForumPostReplyEntity

import java.util.Comparator

import kotlin.comparisons.compareValues

class CommunityForumPostCommentsFragmentDeleteReplyInlinedSortByDescendingClosure<T> : Comparator<T> {

    // Newest replies first: the second argument is compared against the first.
    override fun compare(o1: T?, o2: T?): Int {
        // Each argument is cast to a reply entity, so any other element type throws
        // ClassCastException. Both createdAt strings are parsed with the same millisecond pattern
        // before compareValues compares them.
        return compareValues((o2 as CommunityForumPostReplyEntity).createdAt.parseDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                (o1 as CommunityForumPostReplyEntity).createdAt.parseDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
    }
}
