/*
 * Orders traits by their order field in ascending order, using compareValues, which ranks null
 * before non-null.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.entities.trait.TraitEntity

class HomePresenterSetUtilityButtonsInlinedSortedByClosure : Comparator<TraitEntity> {
    override fun compare(left: TraitEntity, right: TraitEntity): Int = compareValues(left.order, right.order)
}
