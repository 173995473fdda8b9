/*
 * Dagger module that binds the concrete presenter and router to their contract interfaces, so
 * injection sites depend only on the interfaces.
 */
package com.brilatix.mobileaccess.modules.parent.di

import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract
import com.brilatix.mobileaccess.modules.parent.presenter.MobileAccessParentPresenter
import com.brilatix.mobileaccess.modules.parent.router.MobileAccessParentRouter
import dagger.Binds
import dagger.Module

@Module
abstract class MobileAccessParentModule {

    @Binds
    abstract fun bindPresenter(
        presenter: MobileAccessParentPresenter
    ): MobileAccessParentContract.Presenter

    @Binds
    abstract fun bindRouter(
        router: MobileAccessParentRouter
    ): MobileAccessParentContract.Router
}
