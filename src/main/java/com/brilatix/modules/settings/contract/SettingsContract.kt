/*
 * Defines the three roles of the settings screen. The view shows the farm, version and language
 * headers. The presenter receives each user click, and the router performs the navigation the
 * presenter chooses. SettingsModule binds the presenter and router, and SettingsComponent wires
 * them together.
 */
package com.brilatix.modules.settings.contract

import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface SettingsContract {

  interface View : BaseView {
    fun setHeaderFarm(farmText: String)
    fun setHeaderVersion(version: String)
    fun setSelectedLanguage(language: Language)
  }

  interface Presenter : BasePresenter {
    fun handleSelectLanguageClick()
    fun handleTermsClick()
    fun handlePrivacyPolicyClick()
    fun handleOpenSourceAttributionsClick()
    fun handleUpdatePasswordClick()
    fun handleClearCacheClick()
    fun handleLogoutClick()
  }

  interface Router : BaseRouter {
    fun openAuthorization()
    fun openSelectLanguage()
    fun openUpdatePassword()
    fun openTermsService()
    fun openPrivacyPolicy()
    fun openOssLicenses()
  }
}
