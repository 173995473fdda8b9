/*
 * Tests whether a theme resource is still LOADING; ERROR and every other status give false.
 */
package com.brilatix.modules.splash.base.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.entities.theme.ThemeEntity
import io.reactivex.functions.Predicate

internal object BaseSplashPresenterLoadHomeScreenContentClosure2 : Predicate<Resource<ThemeEntity?>> {
    override fun test(theme: Resource<ThemeEntity?>) = theme.status == Status.LOADING
}
