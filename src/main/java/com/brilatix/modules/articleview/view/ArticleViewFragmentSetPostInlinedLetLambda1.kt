/*
 * Builds the share deep link for a post. It passes the POST type name and the post's fields, with
 * the share text read from localizedStrings when the share item is tapped.
 */
package com.brilatix.modules.articleview.view

import com.brilatix.entities.homecontent.PostDataEntity
import com.brilatix.modules.articleview.ArticleType

internal class ArticleViewFragmentSetPostInlinedLetLambda1(
    private val postDetails: PostDataEntity,
    private val fragment: ArticleViewFragment
) : () -> Unit{
    override fun invoke() {
        fragment.presenter.makeShareDeeplink(
            ArticleType.POST.typeName,
            postDetails.title,
            postDetails.description,
            postDetails.imageUrl,
            postDetails.uuid,
            fragment.localizedStrings?.get("share_link_text")
        )
    }


}
