/*
 * Maps any throwable to an empty category list, so a failure looks like no content.
 */
package com.brilatix.modules.splash.base.presenter

import com.brilatix.entities.homecontent.CategoryDataEntity
import io.reactivex.functions.Function

internal object BaseSplashPresenterLoadHomeScreenContentClosure7 : Function<Throwable, List<CategoryDataEntity>> {
    override fun apply(throwable: Throwable) = emptyList<CategoryDataEntity>()
}
