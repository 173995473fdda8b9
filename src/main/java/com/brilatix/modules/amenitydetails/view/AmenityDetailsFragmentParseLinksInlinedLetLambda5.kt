/*
 * Click listener that converts its captured link with the linkForPdf extension and hands the
 * result to the fragment presenter's handleActionClick, whatever view was clicked.
 */
package com.brilatix.modules.amenitydetails.view

import android.view.View
import com.brilatix.core.utils.extensions.linkForPdf

internal class AmenityDetailsFragmentParseLinksInlinedLetLambda5(
    private val link: String,
    private val fragment: AmenityDetailsFragment,
    private val text: String,
    private val linksForBrowserAndActions: List<TextEntity>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.presenter.handleActionClick(link.linkForPdf())
    }

}
