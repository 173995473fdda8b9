/*
 * Carries out settings navigation for the presenter, using the injected SettingsFragment for its
 * host activity, string resources and fragment transactions. Password update and open source
 * licenses go through the fragment's navigateToFragment with addToBackStack set. Language,
 * authorization and web pages are opened through static navigate helpers on activity classes.
 */
package com.brilatix.modules.settings.router

import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.core.modules.view.fragments.FragmentNavigator
import com.brilatix.modules.languagepicker.view.LanguagesActivity
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.opensourcelicenses.view.OpenSourceLicensesFragment
import com.brilatix.modules.settings.contract.SettingsContract
import com.brilatix.modules.settings.view.SettingsFragment
import com.brilatix.modules.updatepassword.view.UpdatePasswordFragment
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import javax.inject.Inject

class SettingsRouter @Inject constructor(
  private val fragment: SettingsFragment
) : SettingsContract.Router {

  override fun openAuthorization() {
    MainActivity.navigate(fragment.activity)
  }

  override fun openSelectLanguage() {
    LanguagesActivity.navigate(fragment.activity)
  }

  override fun openUpdatePassword() {
    fragment.navigateToFragment(UpdatePasswordFragment.getInstance(), addToBackStack = true)
  }

  override fun openTermsService() {
    // Terms and privacy share openUrl, each pairing a URL resource with a title resource.
    openUrl(fragment.getString(R.string.terms_conditions_url), fragment.getString(R.string.settings_Terms_Of_Service))
  }

  override fun openPrivacyPolicy() {
    openUrl(fragment.getString(R.string.privacy_policy_url), fragment.getString(R.string.settings_Privacy_Policy))
  }

  override fun openOssLicenses() {
    fragment.navigateToFragment(OpenSourceLicensesFragment.getInstance(), addToBackStack = true)
  }

  private fun openUrl(url: String, title: String) {
    // The argument keys are plain string literals, so the compiler does not check them against the
    // screen that reads them.
    val arguments = bundleOf(
      "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url,
      "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to title
    )
    SimpleWebViewActivity.navigate(fragment.activity, arguments)
  }

  override fun finish() {
    // Safe call: when the fragment has no activity, finish does nothing.
    fragment.activity?.finish()
  }
}
