/*
 * Maps the contract interfaces to the concrete presenter and router, so each request for
 * CommunityForumContract.Presenter or Router inside one fragment component gets the same scoped
 * instance.
 */
package com.brilatix.modules.communityforum.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.communityforum.contract.CommunityForumContract
import com.brilatix.modules.communityforum.presenter.CommunityForumPresenter
import com.brilatix.modules.communityforum.router.CommunityForumRouter
import dagger.Binds
import dagger.Module

@Module
abstract class CommunityForumViewModule {

    @FragmentScope
    @Binds
    abstract fun bindPresenter(viewPresenter: CommunityForumPresenter): CommunityForumContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: CommunityForumRouter): CommunityForumContract.Router

}
