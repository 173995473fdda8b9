package com.brilatix.modules.filters.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.filters.contract.FiltersContract
import com.brilatix.modules.filters.router.FiltersRouter
import dagger.Binds
import dagger.Module

@Module
abstract class FiltersModule {
    /**
     * FragmentScope gives one router per component, shared by every class that injects it.
     */
    @Binds
    @FragmentScope
    abstract fun bindRouter(router: FiltersRouter): FiltersContract.Router
}
