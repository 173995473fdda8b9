/*
 * Click listener that passes the email address captured at construction to the fragment's
 * launchIntentForEmail, whatever view was clicked.
 */
package com.brilatix.modules.amenitydetails.view

import android.view.View

internal class AmenityDetailsFragmentParseLinksInlinedLetLambda4(
    private val email: String,
    private val fragment: AmenityDetailsFragment,
    private val linksForBrowserAndActions: List<TextEntity>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.launchIntentForEmail(email)
    }

}
