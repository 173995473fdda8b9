/*
 * Click listener that calls the fragment's intentForPhone with the phone number captured when the
 * listener was built.
 */
package com.brilatix.modules.companydetails.view

import android.view.View

internal class CompanyDetailsFragmentParseLinksInlinedLetLambda1(
    private val phone: String,
    private val fragment: CompanyDetailsFragment,
    private val linksAndActions: List<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.intentForPhone(phone)
    }
}
