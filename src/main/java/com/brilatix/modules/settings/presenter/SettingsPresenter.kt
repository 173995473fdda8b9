/*
 * Drives the settings screen. When the view is created, it starts the proxy SDK, restores the
 * saved language and farm from JSON in SharedPreferences, fills in localized headers, and turns
 * clicks into router calls. Clear cache chains proxy logout, cache deletion and account logout,
 * and logout ends by clearing the MAC user and returning to authorization. All view updates go
 * through a nullable reference, so calls made after unbindView are dropped.
 */
package com.brilatix.modules.settings.presenter

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.macmanager.data.MACInterface
import com.brilatix.mobileaccess.data.proxysdkmanager.ProxySdkManager
import com.brilatix.mobileaccess.modules.proxy.ProxySDKResponse
import com.brilatix.mobileaccess.modules.proxy.ProxySdkResponseListener
import com.brilatix.modules.settings.contract.SettingsContract
import com.brilatix.services.AuthRepository
import timber.log.Timber
import javax.inject.Inject

class SettingsPresenter @Inject constructor(
    private val context: Context,
    private val router: SettingsContract.Router,
    private val authRepository: AuthRepository,
    private val sharedPreferences: SharedPreferences,
    private val proxySdkManager: ProxySdkManager,
    private val localizationProvider : LocalizedStringsProvider,
    private val macManager : MACInterface
) : SettingsContract.Presenter {

  private var view: SettingsContract.View? = null

  override fun <ViewType : BaseView> bindView(view: ViewType) {
    // A view that is not a SettingsContract.View is stored as null, so every later view update
    // becomes a no-op.
    this.view = view as? SettingsContract.View
  }

  override fun unbindView() {
    this.view = null
  }

  override fun onViewCreated() {
    // The startup result is only logged; language and localization loading continue without
    // waiting for it.
    proxySdkManager.startup(object: ProxySdkResponseListener {
      override fun onReceived(response: ProxySDKResponse) {
        Timber.d("Proxy sdk manager has been started")
      }
    })
    loadLanguage()
    // Keys come from the bound view; with no view the keys are null and nothing is loaded.
    loadLocalization(view?.getLocalizationKeys())
  }

  override fun loadLocalization(keys: List<String>?) {
    keys?.let {
      localizationProvider.getValues(keys) {
        view?.setLocalization(it)
        setSelectedFarmDescription(it)
        // The localized Version label is followed by a fixed version literal.
        view?.setHeaderVersion("${it["Version"]} 21.09.12")
      }
    }
  }

  private fun setSelectedFarmDescription(it: Map<String, String>) {
    val selectedFarmJson = sharedPreferences.getString("selected_farm", null)
    val selectedFarm: FarmEntity? = selectedFarmJson?.let {
      Gson().fromJson(selectedFarmJson, FarmEntity::class.java)
    }

    // Example: a stored farm with description North and a Farm_Selected value of Farm: gives Farm:
    // North; with no stored farm, the localized None text is used instead.
    val farmDescription = selectedFarm?.description ?: it["None"]
    val selectedFarmText = "${it["Farm_Selected"]} ${farmDescription}"

    view?.setHeaderFarm(selectedFarmText)
  }

  private fun loadLanguage() {
    val savedLanguageJson = sharedPreferences.getString("selected_language", null)
    val language: Language? = savedLanguageJson?. let { Gson().fromJson(it, Language::class.java) }
    language?. let {
      view?.setSelectedLanguage(it)
    }
  }

  override fun handleSelectLanguageClick() {
    router.openSelectLanguage()
  }

  override fun handleTermsClick() {
    router.openTermsService()
  }

  override fun handlePrivacyPolicyClick() {
    router.openPrivacyPolicy()
  }

  override fun handleOpenSourceAttributionsClick() {
    router.openOssLicenses()
  }

  override fun handleUpdatePasswordClick() {
    router.openUpdatePassword()
  }

  override fun handleLogoutClick() {
    authRepository.logout()
        .withDefaultProgressObserver(view)
        .subscribe({
          Timber.d("logout succeed")
          // The MAC user is cleared before opening authorization; on failure neither step runs and
          // the error is only logged.
          macManager.clearUser()
          router.openAuthorization()
        }, {
          Timber.e(it, "logout error")
        })
  }

  override fun handleClearCacheClick() {
    // Cache files are deleted only after proxy logout succeeds, and then the normal logout flow
    // runs.
    proxySdkManager.logout().subscribe({
      context.cacheDir.deleteRecursively()
      handleLogoutClick()
    }, {
      Timber.e(it)
    })
  }
}
