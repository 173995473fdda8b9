/*
 * Builds the share deep link for an event post. It passes the EVENT_POST type name, the title,
 * description, image, uuid and the localized share text, which is null if localization has not
 * arrived.
 */
package com.brilatix.modules.articleview.view

import com.brilatix.entities.homecontent.EventPostEntity
import com.brilatix.modules.articleview.ArticleType

internal class ArticleViewFragmentSetEventInlinedLetLambda1(
    private val eventPost: EventPostEntity,
    private val fragment: ArticleViewFragment,
    private val userUuid: String?
) : () -> Unit {
    override fun invoke() {
        fragment.presenter.makeShareDeeplink(
            ArticleType.EVENT_POST.typeName,
            eventPost.title,
            eventPost.description,
            eventPost.imageUrl,
            eventPost.uuid,
            fragment.localizedStrings?.get("share_link_text")
        )
    }
}
