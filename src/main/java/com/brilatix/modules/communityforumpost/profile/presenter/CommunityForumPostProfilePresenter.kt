/*
 * Presenter for the profile screen. It keeps the bound view between bindView and unbindView, turns
 * the requested localization keys into strings handed back to the view, and sends email clicks to
 * the router.
 */
package com.brilatix.modules.communityforumpost.profile.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.modules.communityforumpost.profile.contract.CommunityForumPostProfileContract

import javax.inject.Inject

class CommunityForumPostProfilePresenter @Inject constructor(
    private val router: CommunityForumPostProfileContract.Router,
    private val localizationProvider: LocalizedStringsProvider
) : CommunityForumPostProfileContract.Presenter {

    private var view: CommunityForumPostProfileContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The safe cast leaves view null for any object that doesn't implement the contract's
        // View.
        this.view = view as? CommunityForumPostProfileContract.View
    }

    override fun onViewCreated() {
    }

    override fun unbindView() {
        view = null
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        // Null keys request nothing, and a result that arrives after unbindView is dropped because
        // view is then null.
        localizationKeys?.let { keys ->
            localizationProvider.getValues(keys) {
                view?.setLocalization(it)
            }
        }
    }
    override fun handleEmailClick() {
        router.openEmail()
    }
}
