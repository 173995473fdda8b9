/*
 * Maps the settings interfaces to their concrete presenter and router for SettingsComponent.
 */
package com.brilatix.modules.settings.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.settings.contract.SettingsContract
import com.brilatix.modules.settings.presenter.SettingsPresenter
import com.brilatix.modules.settings.router.SettingsRouter
import dagger.Binds
import dagger.Module

@Module
abstract class SettingsModule {

  /**
   * Scoped, so every injection within one SettingsComponent gets the same presenter; the router
   * bound below is scoped the same way.
   */
  @Binds
  @FragmentScope
  abstract fun bindPresenter(presenter: SettingsPresenter): SettingsContract.Presenter

  @Binds
  @FragmentScope
  abstract fun bindRouter(router: SettingsRouter): SettingsContract.Router
}
