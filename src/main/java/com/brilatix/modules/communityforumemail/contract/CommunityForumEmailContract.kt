/*
 * Declares the view, presenter and router roles for the forum email screen: the presenter handles
 * a send-email click, and the view is told once sending succeeds.
 */
package com.brilatix.modules.communityforumemail.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.communityforum.CommunityForumEmailBodyEntity

interface CommunityForumEmailContract {

    interface View : BaseView {
        fun onEmailHasBeenSent()
    }

    interface Presenter : BasePresenter {
        fun handleSendEmailClick(email: CommunityForumEmailBodyEntity, postUuid: String?)
    }

    interface Router : BaseRouter
}
