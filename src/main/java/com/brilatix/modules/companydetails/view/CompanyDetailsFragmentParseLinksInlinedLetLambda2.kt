/*
 * Click listener that calls the fragment's intentForSms with the phone number captured when the
 * listener was built.
 */
package com.brilatix.modules.companydetails.view

import android.view.View

internal class CompanyDetailsFragmentParseLinksInlinedLetLambda2(
    private val phone: String,
    private val fragment: CompanyDetailsFragment,
    private val linksAndActions: List<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.intentForSms(phone)
    }
}
