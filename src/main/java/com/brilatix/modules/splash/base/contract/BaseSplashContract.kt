/*
 * Declares the splash screen's view and router contract. The view reports an SSO sign-in flag and
 * initializes analytics before calling back, and the router opens whichever screen follows the
 * splash.
 */
package com.brilatix.modules.splash.base.contract

import android.os.Bundle
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.userinfo.UserInfoEntity

interface BaseSplashContract {

    interface View : BaseView {
        /**
         * Returns a nullable value, so callers must handle an unknown flag as well as true or
         * false.
         */
        fun getSsoSignInFlag(): Boolean?
        @Throws(IllegalAccessException::class)
        fun initLaunchDarklyAndSegmentAnalytics(userInfoEntity: UserInfoEntity?, buildingEntity: BuildingEntity?, payments: List<PaymentCardEntity>?,
                                                buildings: List<BuildingEntity>?, companyName: String?, completeCallback: () -> Unit)
    }

    interface Router: BaseRouter {
        fun openAuthorization()
        fun openMain(sharedElements: Map<android.view.View, String>, bundle: Bundle)
        fun openEnterCode()
        fun openMaintenance()
        fun openUpdateBlocker()
        fun openSsoSignIn()
    }
}
