/*
 * Dagger module that binds the card presenter and router classes to their contract interfaces, so
 * code that injects a contract type gets these implementations.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.di

import com.brilatix.mobileaccess.modules.dallanex.card.contract.DallanexCardContract
import com.brilatix.mobileaccess.modules.dallanex.card.presener.DallanexCardPresenter
import com.brilatix.mobileaccess.modules.dallanex.card.router.DallanexCardRouter
import dagger.Binds
import dagger.Module

@Module
abstract class DallanexCardModule {
    @Binds
    abstract fun bindPresenter(presenter: DallanexCardPresenter): DallanexCardContract.Presenter

    @Binds
    abstract fun bindRouter(router: DallanexCardRouter): DallanexCardContract.Router
}
