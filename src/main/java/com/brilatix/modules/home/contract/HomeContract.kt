/*
 * Declares the three roles of the home screen's view, presenter and router split. The presenter's
 * load and handle methods take bundles, pages, entities and clicked items. The view's set methods
 * receive modules, theme, categories and the promoted article, and its launch methods take a
 * number or email. The router's open methods navigate to specific destinations. No behaviour lives
 * here, so any call order is set by the implementations.
 */
package com.brilatix.modules.home.contract

import android.content.Context
import android.os.Bundle

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.userinfo.UserInfoEntity

interface HomeContract {
    /**
     * Each method receives data that is already prepared, or a number or address for an intent;
     * because ThemeEntity is nullable, callers may pass no theme.
     */
    interface View: BaseView {
        fun setModules(items: List<TraitEntity>, themeEntity: ThemeEntity?, isGecinaBuilding : Boolean)
        fun setBuildingData(themeEntity: ThemeEntity?)
        fun setCategories(categories: List<CategoryDataEntity>)
        fun setPromotedArticle(article: CategoryInfoEntity, needScrollToTop: Boolean = false)
        fun showDialogForNoConnection()
        fun showDialogForAcceptances(userUuid: String?, buildingName: String?)
        fun launchIntentForSms(number : String)
        fun launchIntentForPhone(number : String)
        fun launchIntentForEmail(email : String)
    }

    interface Presenter: BasePresenter {
        fun loadData(bundle: Bundle)
        /**
         * needScrollToTop defaults to false here, and Kotlin overrides cannot redeclare defaults,
         * so any caller using this interface gets false unless it passes true.
         */
        fun updateContent(needScrollToTop: Boolean = false)
        /**
         * Callers using the interface type get page 0 and a null callback when they omit these
         * arguments.
         */
        fun loadCategories(page: Int = 0, callback: (() -> Unit)? = null)
        fun loadPromotedArticle(callback: (() -> Unit)? = null, needScrollToTop: Boolean = false)
        fun handleModuleClick(module: TraitEntity, arguments: Bundle? = null, darklyFlags: Map<String, Any>? = null)
        fun handleCategoryClick(category: CategoryDataEntity)
        /**
         * sharedElements defaults to an empty map, so calls without one pass no shared views.
         */
        fun handleArticleClick(article : CategoryInfoEntity, sharedElements : Map<android.view.View, String> = mapOf())
        fun handlePromotedArticleClick(article: CategoryInfoEntity, sharedElements: Map<android.view.View, String> = mapOf())
        fun handleOpenAllModulesClick(arguments: Bundle? = null)
        fun startReaderScanning()
        fun stopReaderScanning()
        fun updateCommunityForumAcceptances(userUuid: String)
        fun handleCommunityForumClick()
        fun handleTermsOfUseClick(url: String)
    }

    /**
     * Navigation entry points, each taking what its destination needs: most take the TraitEntity
     * module, several take nothing, and openConciergeItem alone needs a Context and a
     * UserInfoEntity.
     */
    interface Router: BaseRouter {
        fun openDeepLink(module: TraitEntity)
        fun openWebModuleWithToken(url: String, title: String)
        fun openAmenitiesModule(module: TraitEntity, title: String)
        fun openDallanexMobileAccessModule(module : TraitEntity)
        fun openMobileAccessModule(module : TraitEntity)
        fun openProxyMobileAccessModule(module : TraitEntity)
        fun openShuttleModule()
        fun openOrderAheadModule()
        fun openAttendanceRequestModule(module: TraitEntity)
        fun openCompaniesModule(module: TraitEntity, filteredTypes: String? = null)
        fun openWebModule(module: TraitEntity, arguments: Bundle? = null)
        fun openMicroFrontendModule(module: TraitEntity, isNavigationEnabled: Boolean)
        fun openCommunityForum()
        fun openPromotedArticle(article: CategoryInfoEntity, sharedElements : Map<android.view.View, String> = mapOf())
        fun openArticle(article: CategoryInfoEntity, sharedElements : Map<android.view.View, String> = mapOf())
        fun openCategory(category: CategoryDataEntity)
        fun openAllModules(arguments: Bundle? = null)
        fun openZensarixModule(module: TraitEntity)
        fun openTermsOfUse(url: String)
        fun openConciergeItem(context: Context, userInfoEntity: UserInfoEntity)
    }
}
