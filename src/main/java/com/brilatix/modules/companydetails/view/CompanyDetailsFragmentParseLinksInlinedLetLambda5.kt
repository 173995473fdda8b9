/*
 * Click listener that converts its captured link with linkForPdf and passes the result to the
 * presenter, which forwards it to the router to open.
 */
package com.brilatix.modules.companydetails.view

import android.view.View

import com.brilatix.core.utils.extensions.linkForPdf

internal class CompanyDetailsFragmentParseLinksInlinedLetLambda5(
    private val link: String,
    private val fragment: CompanyDetailsFragment,
    private val text: String,
    private val linksForBrowserAndActions: List<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.presenter.handleActionClick(link.linkForPdf())
    }
}
