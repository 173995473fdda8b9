/*
 * Handles a tap on a mailto: token. It passes the post to trackPostDescriptionLinkClick, along
 * with a callback that opens an e-mail composer addressed to the captured text.
 */
package com.brilatix.modules.articleview.view

import android.view.View
import com.brilatix.entities.homecontent.PostDataEntity
import com.brilatix.modules.articleview.presenter.ArticleViewPresenter

internal class ArticleViewFragmentParseLinksInlinedLetLambda3(
    private val email: String,
    private val fragment: ArticleViewFragment,
    private val linksAndActions: MutableList<Pair<Pair<String, String>, View.OnClickListener>>,
    private val post: PostDataEntity?
) : View.OnClickListener {
    override fun onClick(v: View) {
        (fragment.presenter as ArticleViewPresenter).trackPostDescriptionLinkClick(post) {
            fragment.launchIntentForEmail(email)
        }
    }
}
