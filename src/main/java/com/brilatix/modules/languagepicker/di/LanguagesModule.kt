/*
 * Binds the concrete presenter and router to their contract interfaces so injection sites ask only
 * for the interfaces.
 */
package com.brilatix.modules.languagepicker.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.languagepicker.contract.LanguagesContract
import com.brilatix.modules.languagepicker.presenter.LanguagesPresenter
import com.brilatix.modules.languagepicker.router.LanguagesRouter
import dagger.Binds
import dagger.Module

@Module
abstract class LanguagesModule {

    @Binds
    @FragmentScope
    abstract fun bindPresenter(languagesPresenter: LanguagesPresenter): LanguagesContract.Presenter

    @Binds
    @FragmentScope
    abstract fun bindRouter(languagesRouter: LanguagesRouter): LanguagesContract.Router
}
