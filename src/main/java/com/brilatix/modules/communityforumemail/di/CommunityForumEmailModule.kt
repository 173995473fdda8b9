/*
 * Maps the contract's presenter and router interfaces to their concrete classes, so the fragment's
 * graph supplies these implementations wherever the interfaces are injected.
 */
package com.brilatix.modules.communityforumemail.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.communityforumemail.contract.CommunityForumEmailContract
import com.brilatix.modules.communityforumemail.presenter.CommunityForumEmailPresenter
import com.brilatix.modules.communityforumemail.router.CommunityForumEmailRouter
import dagger.Binds
import dagger.Module

@Module
abstract class CommunityForumEmailModule {

    /**
     * With fragment scope, every injection within one component gets the same presenter and so the
     * same bound view.
     */
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: CommunityForumEmailPresenter): CommunityForumEmailContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: CommunityForumEmailRouter): CommunityForumEmailContract.Router
}
