/*
 * Builds the share deep link for an offer. It passes the OFFER type name and the offer's fields,
 * with the share text read from the fragment's localization map at the moment of sharing.
 */
package com.brilatix.modules.articleview.view

import com.brilatix.entities.homecontent.OfferDataEntity
import com.brilatix.modules.articleview.ArticleType

internal class ArticleViewFragmentSetOfferInlinedLetLambda1(
    private val offer: OfferDataEntity,
    private val fragment: ArticleViewFragment
) : () -> Unit{
    override fun invoke() {
        fragment.presenter.makeShareDeeplink(
            ArticleType.OFFER.typeName,
            offer.title,
            offer.description,
            offer.imageUrl,
            offer.uuid,
            fragment.localizedStrings?.get("share_link_text")
        )
    }


}
