/*
 * Dagger module that maps the card contract's Router and Presenter interfaces to CardRouter and
 * CardPresenter. As a result, injecting either interface yields those classes.
 */
package com.brilatix.mobileaccess.modules.card.di

import com.brilatix.mobileaccess.modules.card.contract.CardContract
import com.brilatix.mobileaccess.modules.card.presenter.CardPresenter
import com.brilatix.mobileaccess.modules.card.router.CardRouter
import dagger.Binds
import dagger.Module

@Module
internal abstract class CardModule {

    @Binds
    abstract fun bindRouter(router: CardRouter): CardContract.Router

    @Binds
    abstract fun bindPresenter(presenter: CardPresenter): CardContract.Presenter
}
