/*
 * Handles a tap on a bare e-mail address by opening the e-mail composer directly, with no
 * presenter tracking.
 */
package com.brilatix.modules.articleview.view

import android.view.View

internal class ArticleViewFragmentParseLinksInlinedLetLambda4(
    private val email: String,
    private val fragment: ArticleViewFragment,
    private val linksForBrowserAndActions: MutableList<Pair<String, View.OnClickListener>>
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.launchIntentForEmail(email)
    }
}
