/*
 * Binds the concrete router and presenter to their contract interfaces, so injecting either
 * interface yields these implementations.
 */
package com.brilatix.modules.viewall.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.viewall.contract.ViewAllModulesContract
import com.brilatix.modules.viewall.presenter.ViewAllModulesPresenter
import com.brilatix.modules.viewall.router.ViewAllModulesRouter
import dagger.Binds
import dagger.Module

@Module
abstract class ViewAllModuleModule {
    /**
     * Fragment scope keeps one router per component instance and matches the component's scope,
     * which Dagger requires.
     */
    @FragmentScope
    @Binds
    abstract fun bindRouter(router: ViewAllModulesRouter): ViewAllModulesContract.Router

    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: ViewAllModulesPresenter): ViewAllModulesContract.Presenter
}
