/*
 * Priority selection callback that records the chosen priority on the fragment and then rechecks
 * the submit button.
 */
package com.brilatix.modules.officecapacitynative.create.view

import com.brilatix.entities.officecapacity.OfficePriorityEntity

internal class OfficeCapacityCreateFragmentPriorityAdapterClosure2x1(private val closure: OfficeCapacityCreateFragmentPriorityAdapterClosure2) : (OfficePriorityEntity) -> Unit {

    override fun invoke(officePriorityEntity: OfficePriorityEntity) {
        closure.fragment.priority = officePriorityEntity
        // Runs after the assignment so that the check sees the new priority.
        closure.fragment.checkSubmitEnabled()
    }
}
