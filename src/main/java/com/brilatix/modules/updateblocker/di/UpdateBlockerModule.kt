/*
 * Maps the presenter contract to the concrete presenter; the fragment scope keeps one presenter
 * per component, so each fragment's graph shares a single instance.
 */
package com.brilatix.modules.updateblocker.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.updateblocker.contract.UpdateBlockerContract
import com.brilatix.modules.updateblocker.presenter.UpdateBlockerPresenter
import dagger.Binds
import dagger.Module

@Module
abstract class UpdateBlockerModule {

    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: UpdateBlockerPresenter): UpdateBlockerContract.Presenter
}
