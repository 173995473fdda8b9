/*
 * Handles a tap on an sms: token. It passes the post to trackPostDescriptionLinkClick, along with
 * a callback that opens an SMS composer for the captured number; launchIntentForSms adds the
 * smsto: scheme.
 */
package com.brilatix.modules.articleview.view

import android.view.View
import com.brilatix.entities.homecontent.PostDataEntity
import com.brilatix.modules.articleview.presenter.ArticleViewPresenter

internal class ArticleViewFragmentParseLinksInlinedLetLambda2(
    private val phone: String,
    private val fragment: ArticleViewFragment,
    private val linksAndActions: MutableList<Pair<Pair<String, String>, View.OnClickListener>>,
    private val post: PostDataEntity?
) : View.OnClickListener {
    override fun onClick(v: View) {
        (fragment.presenter as ArticleViewPresenter).trackPostDescriptionLinkClick(post) {
            fragment.launchIntentForSms(phone)
        }
    }
}
