/*
 * Sets out the spotlight screen's roles: the view receives category lists, the presenter handles
 * article taps, and the router opens an article, with optional shared-element views for a
 * transition.
 */
package com.brilatix.modules.spotlight.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity

interface SpotlightContract {
    interface Presenter : BasePresenter {
        /**
         * Overrides inherit the emptyMap default, so callers may leave sharedElements out.
         */
        fun handleArticleClick(
            article: CategoryInfoEntity,
            sharedElements: Map<android.view.View, String> = emptyMap()
        )
    }

    interface View : BaseView {
        fun setCategories(categories: List<CategoryDataEntity>?)
    }

    interface Router : BaseRouter {
        fun openArticle(article: CategoryInfoEntity, sharedElements: Map<android.view.View, String> = emptyMap())
    }
}
