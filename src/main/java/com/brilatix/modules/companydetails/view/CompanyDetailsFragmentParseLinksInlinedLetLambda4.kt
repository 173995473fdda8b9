/*
 * Click listener that, like the other email listener, calls the fragment's intentForMail with its
 * captured email address.
 */
package com.brilatix.modules.companydetails.view

import android.view.View

internal class CompanyDetailsFragmentParseLinksInlinedLetLambda4(
    private val email: String,
    private val fragment: CompanyDetailsFragment,
    private val linksForBrowserAndActions: List<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.intentForMail(email)
    }
}
