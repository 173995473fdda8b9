/*
 * Binds EventRsvpPresenter to the contract Presenter, with one instance per fragment scope, so the
 * sheet injects only the interface.
 */
package com.brilatix.modules.eventrsvp.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.eventrsvp.contract.EventRsvpContract
import com.brilatix.modules.eventrsvp.presenter.EventRsvpPresenter
import dagger.Binds
import dagger.Module

@Module
abstract class EventRsvpModule {
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: EventRsvpPresenter): EventRsvpContract.Presenter
}
