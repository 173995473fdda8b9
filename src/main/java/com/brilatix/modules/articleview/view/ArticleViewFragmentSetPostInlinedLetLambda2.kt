/*
 * Serves as the onClicked callback for description URL spans, reporting the tap to the presenter's
 * trackPostDescriptionLinkClick for this post.
 */
package com.brilatix.modules.articleview.view

import com.brilatix.entities.homecontent.PostDataEntity

internal class ArticleViewFragmentSetPostInlinedLetLambda2(
    private val postDetails: PostDataEntity,
    private val fragment: ArticleViewFragment
) : () -> Unit{

    override fun invoke() {
        fragment.presenter.trackPostDescriptionLinkClick(postDetails)
    }


}
