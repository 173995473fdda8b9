/*
 * Defines the profile screen's presenter, view and router interfaces that tie the module together.
 * The presenter receives user actions and lifecycle calls. The view displays user, building, theme
 * and payment data, and most of these inputs may be null. The router performs navigation and shows
 * the photo dialog.
 */
package com.brilatix.modules.profile.contract

import android.net.Uri
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.utils.AddFilesListener

interface ProfileContract {

    interface Presenter : BasePresenter {

        fun handlePhoneClick()

        fun handleMyBuildingsClick()

        fun handleUpdatePasswordClick()

        fun handleCommunityForumClick()

        fun handleLogoutClick()

        fun uploadProfilePicture(photoUri: Uri?)

        /**
         * The listener is passed on to Router.showChangeProfilePhotoDialog, which takes the same
         * type.
         */
        fun handleChangeProfilePhotoClick(listener: AddFilesListener)

        fun onResume()

        fun handlePaymentsClick()

        fun handleSettingsClick()
    }

    interface View : BaseView {

        /**
         * Both arguments are nullable, so implementations must render the missing user or company
         * case.
         */
        fun setUserInfo(userInfo: UserInfoEntity?, tenantEntity: CompanyEntity?)

        fun setProfileImage(presignedUrl: String?)

        fun setDefaultBuilding(defaultBuilding: BuildingEntity?)

        fun setMeInfo(meInfo: ThemeEntity)

        fun setDefaultPaymentMethod(defaultPaymentMethod: PaymentCardEntity?)

    }

    interface Router : BaseRouter {

        fun openPhone()

        fun openMyBuildings()

        fun openUpdatePassword()

        fun openCommunityForum()

        fun openAuthorization()

        /**
         * Receives the presenter's AddFilesListener, which gets the chosen files back.
         */
        fun showChangeProfilePhotoDialog(listener: AddFilesListener)

        fun openPayments()

        fun openSettings()
    }
}
