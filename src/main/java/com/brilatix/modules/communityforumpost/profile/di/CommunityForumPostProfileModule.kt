/*
 * Maps the contract's Presenter and Router interfaces to their concrete classes, so the fragment
 * and the presenter can ask for the interfaces.
 */
package com.brilatix.modules.communityforumpost.profile.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.communityforumpost.profile.contract.CommunityForumPostProfileContract
import com.brilatix.modules.communityforumpost.profile.presenter.CommunityForumPostProfilePresenter
import com.brilatix.modules.communityforumpost.profile.router.CommunityForumPostProfileRouter

import dagger.Binds
import dagger.Module

@Module
abstract class CommunityForumPostProfileModule {
    /**
     * With FragmentScope, each component instance hands out one presenter and one router, reused
     * wherever either interface is injected.
     */
    @FragmentScope
    @Binds
    abstract fun bindPresenter(profilePresenter: CommunityForumPostProfilePresenter):
        CommunityForumPostProfileContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(profileRouter: CommunityForumPostProfileRouter):
        CommunityForumPostProfileContract.Router
}
