/*
 * Handles a tap on a web URL found in the description. It passes the post to
 * trackPostDescriptionLinkClick, along with a callback that sends the link, after linkForPdf, to
 * the presenter's handleActionClick.
 */
package com.brilatix.modules.articleview.view

import android.view.View
import com.brilatix.core.utils.extensions.linkForPdf
import com.brilatix.entities.homecontent.PostDataEntity
import com.brilatix.modules.articleview.presenter.ArticleViewPresenter

internal class ArticleViewFragmentParseLinksInlinedLetLambda5(
    private val link: String,
    private val fragment: ArticleViewFragment,
    private val text: String,
    private val linksForBrowserAndActions: MutableList<Pair<String, View.OnClickListener>>,
    private val post: PostDataEntity?
) : View.OnClickListener {
    override fun onClick(v: View) {
        (fragment.presenter as ArticleViewPresenter).trackPostDescriptionLinkClick(post) {
            fragment.presenter.handleActionClick(link.linkForPdf())
        }
    }
}
