/*
 * Binds CountryPickerPresenter to the presenter interface, so the picker's injected presenter is
 * this class.
 */
package com.brilatix.orderahead.modules.countrypicker.di

import com.brilatix.orderahead.modules.countrypicker.contract.CountryPickerContract
import com.brilatix.orderahead.modules.countrypicker.presenter.CountryPickerPresenter

import dagger.Binds
import dagger.Module

@Module
abstract class CountryPickerModule {

    @Binds
    abstract fun bindPresenter(presenter: CountryPickerPresenter): CountryPickerContract.Presenter

}
