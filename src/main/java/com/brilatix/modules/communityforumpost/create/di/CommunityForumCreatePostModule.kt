/*
 * Maps the create-post contract interfaces to their concrete router and presenter, so any
 * injection site asking for a contract type receives these implementations.
 */
package com.brilatix.modules.communityforumpost.create.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.communityforumpost.create.contract.CommunityForumCreatePostContract
import com.brilatix.modules.communityforumpost.create.presenter.CommunityForumCreatePostPresenter
import com.brilatix.modules.communityforumpost.create.router.CommunityForumCreatePostRouter
import dagger.Binds
import dagger.Module

@Module
internal abstract class CommunityForumCreatePostModule {
    /**
     * With FragmentScope, one router exists per component instance, so the presenter and any other
     * consumer share it.
     */
    @Binds
    @FragmentScope
    abstract fun bindRouter(communityForumCreatePostRouter: CommunityForumCreatePostRouter): CommunityForumCreatePostContract.Router

    /**
     * One presenter per component instance, so the fragment and its collaborators share the same
     * view binding.
     */
    @Binds
    @FragmentScope
    abstract fun bindPresenter(communityForumCreatePostPresenter: CommunityForumCreatePostPresenter): CommunityForumCreatePostContract.Presenter
}
