/*
 * Binds RewardPresenter as RewardContract.Presenter, and FragmentScope makes one component reuse a
 * single presenter instance.
 */
package com.brilatix.modules.reward.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.reward.contract.RewardContract
import com.brilatix.modules.reward.presenter.RewardPresenter
import dagger.Binds
import dagger.Module

@Module
abstract class RewardModule {

    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: RewardPresenter): RewardContract.Presenter

}
