/*
 * Handles the terms adapter's report of whether all terms are confirmed by storing the flag on the
 * fragment, rechecking the submit button, then relabelling it.
 */
package com.brilatix.modules.officecapacitynative.create.view

import android.widget.TextView
import com.brilatix.R

internal class TermsAllConfirmedHandler(private val factory: OfficeCapacityCreateFragmentTermsAdapterClosure2): (Boolean) -> Unit {
    override fun invoke(allConfirmed: Boolean) {
        factory.fragment.allTermsConfirmed = allConfirmed
        factory.fragment.checkSubmitEnabled()
        if (allConfirmed) {
            // The fragment's view must exist or the !! throws; if the button is not found nothing
            // changes, and a null strings map clears the label.
            factory.fragment.view!!.findViewById<TextView>(R.id.submit_request_button)?.text = factory.fragment.localizedStrings?.get("Office_Requests_Submit")
        } else {
            factory.fragment.view!!.findViewById<TextView>(R.id.submit_request_button)?.text = factory.fragment.localizedStrings?.get("Office_Requests_Update")
        }
    }
}
