/*
 * Declares one accessor that hands out the CommunityForumRepository.
 */
package com.brilatix.app.data.communityforum.di

import com.brilatix.services.CommunityForumRepository

interface CommunityForumInjectionsProvider {

    fun communityForumRepository(): CommunityForumRepository
}
