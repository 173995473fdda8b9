/*
 * Binds ArticleViewPresenter and ArticleViewRouter to their contract interfaces, so injecting a
 * contract type yields these classes.
 */
package com.brilatix.modules.articleview.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.articleview.contract.ArticleViewContract
import com.brilatix.modules.articleview.presenter.ArticleViewPresenter
import com.brilatix.modules.articleview.router.ArticleViewRouter
import dagger.Binds
import dagger.Module

@Module
abstract class ArticleViewModule {
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: ArticleViewPresenter): ArticleViewContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: ArticleViewRouter): ArticleViewContract.Router
}
