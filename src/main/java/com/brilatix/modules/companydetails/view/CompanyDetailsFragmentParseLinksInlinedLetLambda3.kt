/*
 * Click listener that calls the fragment's intentForMail with the email address captured when the
 * listener was built.
 */
package com.brilatix.modules.companydetails.view

import android.view.View

internal class CompanyDetailsFragmentParseLinksInlinedLetLambda3(
    private val email: String,
    private val fragment: CompanyDetailsFragment,
    private val linksAndActions: List<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.intentForMail(email)
    }
}
