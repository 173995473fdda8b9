/*
 * Forwards a clicked terms link to the fragment's presenter with the localized terms title, or
 * null when no strings are loaded.
 */
package com.brilatix.modules.officecapacitynative.create.view

internal class TermsUrlClickHandler(private val factory: OfficeCapacityCreateFragmentTermsAdapterClosure2): (String) -> Unit {
    override fun invoke(it: String) {
        factory.fragment.presenter.handleUrlClick(it, factory.fragment.localizedStrings?.get("Office_Requests_Terms"))
    }
}
