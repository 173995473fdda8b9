/*
 * Tests whether a traits resource is still LOADING; every other status, ERROR included, gives
 * false.
 */
package com.brilatix.modules.splash.base.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.entities.trait.TraitEntity
import io.reactivex.functions.Predicate

internal object BaseSplashPresenterLoadHomeScreenContentClosure3 : Predicate<Resource<List<TraitEntity>?>> {
    override fun test(traits: Resource<List<TraitEntity>?>) = traits.status == Status.LOADING
}
