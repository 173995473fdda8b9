/*
 * Runs the forum email screen. It keeps a nullable reference to the bound view, loads localized
 * strings when the view is created, and on a send click sends the email and then marks the post as
 * emailed. Both network steps run in sequence under the shared progress observer. Success notifies
 * the view, and any error goes to the logger.
 */
package com.brilatix.modules.communityforumemail.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.communityforum.CommunityForumEmailBodyEntity
import com.brilatix.entities.communityforum.CommunityForumUpdatePostEmailedStatusBodyEntity
import com.brilatix.modules.communityforumemail.contract.CommunityForumEmailContract
import com.brilatix.services.CommunityForumRepository
import javax.inject.Inject

class CommunityForumEmailPresenter @Inject constructor(
    private val communityForumRepository: CommunityForumRepository,
    private val localizationProvider: LocalizedStringsProvider,
) : CommunityForumEmailContract.Presenter {

    private var view: CommunityForumEmailContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the contract's View leaves the field null, so later view
        // calls are skipped.
        this.view = view as? CommunityForumEmailContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        // Null keys, for example from an unbound view, skip the lookup entirely.
        keys?.let {
            localizationProvider.getValues(it) { localizationMap ->
                view?.setLocalization(localizationMap)
            }
        }
    }

    override fun handleSendEmailClick(email: CommunityForumEmailBodyEntity, postUuid: String?) {
        // andThen starts the status update only after sendEmail completes. If sending fails, the
        // post is not marked as emailed and the error reaches SendEmailErrorLogger.
        communityForumRepository.sendEmail(email)
            .andThen(communityForumRepository.updatePostEmailedStatus(CommunityForumUpdatePostEmailedStatusBodyEntity(postUuid)))
            .withDefaultProgressObserver(view)
            .subscribe({
                view?.onEmailHasBeenSent()
            }, SendEmailErrorLogger)
    }
}
