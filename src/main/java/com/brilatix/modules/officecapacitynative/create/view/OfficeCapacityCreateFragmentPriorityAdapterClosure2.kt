/*
 * Builds a new OfficeCapacityPriorityAdapter on each call, passing a callback tied to this factory
 * plus the fragment's primary color, fonts and colors.
 */
package com.brilatix.modules.officecapacitynative.create.view

import com.brilatix.modules.officecapacitynative.create.adapter.OfficeCapacityPriorityAdapter

internal class OfficeCapacityCreateFragmentPriorityAdapterClosure2(val fragment: OfficeCapacityCreateFragment): () -> OfficeCapacityPriorityAdapter {
    override fun invoke() =
        OfficeCapacityPriorityAdapter(OfficeCapacityCreateFragmentPriorityAdapterClosure2x1(this), fragment.primaryColor, fragment.fontsProvider, fragment.colorsProvider)
}
