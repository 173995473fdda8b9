/*
 * Predicate that selects the native mobile-access trait. A trait passes only when its type is
 * exactly "NATIVE" and its route equals the MOBILE_ACCESS route name.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.home.ModuleRoutes
import java.util.function.Predicate

object HomePresenterSetUtilityButtonsClosure : Predicate<TraitEntity> { override fun test(entity: TraitEntity)
                                           = entity.type == "NATIVE" && entity.route == ModuleRoutes.MOBILE_ACCESS.routeName
}
