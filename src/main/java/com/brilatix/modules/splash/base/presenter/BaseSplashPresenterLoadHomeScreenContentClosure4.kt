/*
 * Tests whether a promoted-article resource is still LOADING; every other status, ERROR included,
 * gives false here.
 */
package com.brilatix.modules.splash.base.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.entities.homecontent.CategoryInfoEntity
import io.reactivex.functions.Predicate

internal object BaseSplashPresenterLoadHomeScreenContentClosure4 : Predicate<Resource<CategoryInfoEntity?>> {
    override fun test(promotedArticle: Resource<CategoryInfoEntity?>) =
        promotedArticle.status == Status.LOADING
}
