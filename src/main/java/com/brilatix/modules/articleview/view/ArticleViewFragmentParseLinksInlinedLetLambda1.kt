/*
 * Handles a tap on a tele: token from the description. It passes the post, which may be null, to
 * the presenter's trackPostDescriptionLinkClick, along with a callback that dials the captured
 * number as a tel: URI.
 */
package com.brilatix.modules.articleview.view

import android.view.View
import com.brilatix.entities.homecontent.PostDataEntity
import com.brilatix.modules.articleview.presenter.ArticleViewPresenter

internal class ArticleViewFragmentParseLinksInlinedLetLambda1(
    private val phone: String,
    private val fragment: ArticleViewFragment,
    private val linksAndActions: MutableList<Pair<Pair<String, String>, View.OnClickListener>>,
    private val post: PostDataEntity?
) : View.OnClickListener {
    override fun onClick(v: View) {
        (fragment.presenter as ArticleViewPresenter).trackPostDescriptionLinkClick(post) {
            // The tel: scheme is added here because launchIntentForPhone parses its argument as a
            // full URI.
            fragment.launchIntentForPhone("tel:$phone")
        }
    }
}
