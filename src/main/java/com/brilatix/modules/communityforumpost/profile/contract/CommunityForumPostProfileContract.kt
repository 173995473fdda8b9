/*
 * Declares the profile screen's contract: the view only receives localization, and the presenter
 * forwards email clicks to the router's openEmail.
 */
package com.brilatix.modules.communityforumpost.profile.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface CommunityForumPostProfileContract {
    interface Router : BaseRouter {
        fun openEmail()
    }

    interface Presenter : BasePresenter {
        fun handleEmailClick()
    }

    interface View : BaseView
}
