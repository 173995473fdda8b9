/*
 * Maps the contract's presenter and router interfaces to their concrete classes, so anything
 * asking Dagger for the contract types gets these implementations.
 */
package com.brilatix.modules.communityforumpost.details.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.communityforumpost.details.contract.CommunityForumPostContract
import com.brilatix.modules.communityforumpost.details.presenter.CommunityForumPostPresenter
import com.brilatix.modules.communityforumpost.details.router.CommunityForumPostRouter

import dagger.Binds
import dagger.Module

@Module
abstract class CommunityForumPostModule {

    /**
     * Fragment scope makes one presenter instance shared by everything injected from the same
     * component.
     */
    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: CommunityForumPostPresenter): CommunityForumPostContract.Presenter

    @Binds
    @FragmentScope
    abstract fun bindRouter(router: CommunityForumPostRouter): CommunityForumPostContract.Router
}
