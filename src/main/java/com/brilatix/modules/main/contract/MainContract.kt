/*
 * Declares the MVP contract for the main screen. The view shows buildings, user info, screen tabs
 * and theme images. The router opens settings, profile, modules, share sheets, deep-link content
 * and the splash screen. The presenter handles building selection, navigation clicks, referral
 * links and deep links. Deep-link parameters are passed as an optional JSONObject through the
 * presenter, loadThemeImages and openSplashScreen.
 */
package com.brilatix.modules.main.contract

import android.graphics.Bitmap
import android.os.Bundle

import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.main.ScreenItem

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import io.branch.referral.util.ShareSheetStyle

import org.json.JSONObject

interface MainContract {

    interface View : BaseView {

        fun setBuildings(buildings: MutableList<BuildingEntity>)

        /**
         * The uuid is non-null here, while the adapter's setDefaultBuilding also accepts null.
         */
        fun setDefaultBuildingUuid(defaultBuildingUuid: String)

        fun openDrawer()

        fun setUserInfo(userInfo: UserInfoEntity, company: CompanyEntity)

        fun setScreenItems(screenItems: Set<ScreenItem>)

        /**
         * Takes the same set type as setScreenItems.
         */
        fun setSingleScreenItem(screenItems: Set<ScreenItem>)

        fun selectBottomNavigationItem(menuItemId: Int)

        fun openBottomNavigationItem(position: Int)

        fun openDiscoverScreen(categoryName: String, curatedPosition: Int)

        fun updateDefaultBuilding()

        /**
         * deepLinkParams defaults to null, so callers without a deep link can leave it out.
         */
        fun loadThemeImages(themeEntity: ThemeEntity,
                            deepLinkParams: JSONObject? = null)
    }

    interface Router : BaseRouter {

        fun openNotificationsSettingsScreen()

        fun openProfileScreen()

        fun openOrderAheadModule()

        fun openMobileAccessModule()

        fun openDallanexMobileAccessModule()

        fun openAmenitiesModule(entity: TraitEntity, title: String)

        /**
         * The router declares the same three navigation methods, with the same signatures, as the
         * view.
         */
        fun selectBottomNavigationItem(menuItemId: Int)

        fun openBottomNavigationItem(position: Int)

        fun openDiscoverScreen(categoryName: String, curatedPosition: Int)

        fun openMicroFrontendModule(entity: TraitEntity, updateBottomSheet: Boolean)

        /**
         * Every share-sheet argument is nullable.
         */
        fun showBranchShareSheet(branchUniversalObject: BranchUniversalObject?,
                                 linkProperties: LinkProperties?,
                                 shareSheetStyle: ShareSheetStyle?)

        fun openDeepLinkContent(traitName: String, uuid: String)

        /**
         * Both bitmaps are nullable here, and deepLinkParams defaults to null.
         */
        fun openSplashScreen(backgroundBitmap: Bitmap?,
                             placeholderBitmap: Bitmap?,
                             deepLinkParams: JSONObject? = null)
        /**
         * args defaults to null, so the module can be opened without a Bundle.
         */
        fun openWebModule(module: TraitEntity, args: Bundle? = null)
    }

    interface Presenter : BasePresenter {

        fun getDefaultBuilding()

        /**
         * buildingUuid may be null, and deepLinkParams defaults to null as in loadThemeImages.
         */
        fun handleSelectedBuilding(buildingUuid: String?,
                                   deepLinkParams: JSONObject? = null)

        /**
         * The saved-state Bundle may be null.
         */
        fun loadScreens(data: Bundle?)

        fun handleViewAllClick(categoryName: String)

        fun handleBottomNavigationClick(menuItemId: Int)

        fun createReferralLink()

        fun handleDeepLink(referringParams: JSONObject)

        /**
         * Takes nullable parameters, unlike handleDeepLink, which requires a non-null
         * referringParams object.
         */
        fun handleDeeplinkAction(deepLinkParams: JSONObject?)
        /**
         * The background is non-null here; the logo may be missing, as the router allows.
         */
        fun openSplash(backgroundBitmap: Bitmap,
                       placeholderBitmap: Bitmap?,
                       deepLinkParams: JSONObject? = null)
    }
}
