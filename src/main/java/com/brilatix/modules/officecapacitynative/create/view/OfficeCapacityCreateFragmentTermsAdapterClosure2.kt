/*
 * Builds a new OfficeCapacityTermsAdapter on each call, giving it two callbacks that reach the
 * fragment through this factory, plus the fragment's strings, colors and fonts.
 */
package com.brilatix.modules.officecapacitynative.create.view

import com.brilatix.modules.officecapacitynative.create.adapter.OfficeCapacityTermsAdapter

internal class OfficeCapacityCreateFragmentTermsAdapterClosure2(val fragment: OfficeCapacityCreateFragment) : () -> OfficeCapacityTermsAdapter {
    override fun invoke() = OfficeCapacityTermsAdapter(TermsAllConfirmedHandler(this), fragment.localizedStrings, TermsUrlClickHandler(this), fragment.primaryColor,fragment.fontsProvider, fragment.colorsProvider)
}
