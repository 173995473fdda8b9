/*
 * Receives the referee uuid and asks the presenter to track a share of the given content. The
 * Branch share object is built only inside the completion callback it passes, so nothing opens
 * until the presenter invokes that callback. The object carries content type, content uuid,
 * referee uuid and fixed feature and campaign values as custom metadata. Its canonical identifier
 * is "Shared_" plus the type, e.g. "Shared_post". It is then handed with the title and share text
 * to the router's share screen.
 */
package com.brilatix.modules.articleview.presenter

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.ContentMetadata

import io.reactivex.functions.Consumer

internal class ArticleViewPresenterMakeShareDeeplinkClosure3(private val presenter: ArticleViewPresenter,
                                     private val contentType: String?,
                                     private val contentUuid: String?,
                                     private val contentDescription: String?,
                                     private val contentTitle: String?,
                                     private val contextImageUrl: String?,
                                     private val shareText: String?
                                     ) : Consumer<String?> {

    override fun accept(refereeUuid: String?) =
            presenter.trackShareAction(contentType, contentUuid, onComplete = {
                val buo = BranchUniversalObject()
                        .setCanonicalIdentifier("Shared_$contentType")
                        .setContentDescription(contentDescription)
                        .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                        .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                        .setContentMetadata(ContentMetadata()
                                .addCustomMetadata("content_type", contentType)
                                .addCustomMetadata("content_uuid", contentUuid)
                                .addCustomMetadata("referee_uuid", refereeUuid)
                                .addCustomMetadata("feature", "sharing")
                                .addCustomMetadata("campaign", "content sharing"))
                contentTitle?.let {
                    // Title and image are optional; null values leave those fields unset on the
                    // Branch object.
                    buo.setTitle(it)
                }
                contextImageUrl?.let {
                    // Appends fixed size query parameters, e.g. img.jpg becomes
                    // img.jpg?h=400&w=400.
                    buo.setContentImageUrl("$it?h=400&w=400")
                }
                presenter.router.openShare(buo, contentTitle, shareText)
            })
}
