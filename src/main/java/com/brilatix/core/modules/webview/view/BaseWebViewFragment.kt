/*
 * Shows a web page in a WebView that each subclass supplies. onViewCreated reads the URL, an
 * optional script and a default-script flag from the fragment arguments and passes them to the
 * presenter. loadWebPage then configures that WebView, installs any clients the presenter builds,
 * picks a user agent and starts loading. Loading state drives the activity progress indicator, and
 * close finishes the host activity.
 */
package com.brilatix.core.modules.webview.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.modules.webview.contract.BaseWebViewContract
import com.brilatix.core.modules.webview.presenter.BaseWebViewPresenter
import com.brilatix.core.utils.extensions.getOrFallback

abstract class BaseWebViewFragment :
	BaseToolbarFragment<BaseWebViewPresenter, BaseWebViewContract.View>(), BaseWebViewContract.View {

	companion object {
		const val ARGUMENT_URL_TO_LOAD = "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD"
		const val ARGUMENT_SCRIPT_TO_LOAD = "BaseWebViewFragment.ARGUMENT_SCRIPT_TO_LOAD"
		const val ARGUMENT_NEED_DEFAULT_SCRIPT = "BaseWebViewFragment.ARGUMENT_NEED_DEFAULT_SCRIPT"
		const val USER_AGENT_FOR_SCRIPT = "Mozilla/5.0"
		const val USER_AGENT = "Mozilla/5.0 (Linux; Android 10; wv) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/88.0.4324.181 Mobile Safari/537.36"
	}

	abstract override fun getWebView(): WebView

	@SuppressLint("SetJavaScriptEnabled")
	override fun loadWebPage(
		urlToLoad: String, jsToInject: String?, needDefaultScript: Boolean,
	) {
		with(getWebView()) {
			settings.javaScriptEnabled = true
			settings.setSupportZoom(true)
			settings.domStorageEnabled = true
			settings.displayZoomControls = false
			settings.builtInZoomControls = true
			settings.allowContentAccess = true
			settings.javaScriptCanOpenWindowsAutomatically = true
			settings.setSupportMultipleWindows(true)
			// A null client from the presenter leaves the WebView's current client in place.
			presenter.getWebViewClient(urlToLoad, jsToInject, needDefaultScript)?.let {
				webViewClient = it
			}
			presenter.getWebChromeClient()?.let {
				webChromeClient = it
			}
			setUserAgent(this.settings, jsToInject, needDefaultScript)
			// Any non-null script runs customScriptAction, even a blank one, whereas setUserAgent
			// treats a blank script like null.
			if (jsToInject != null) {
				customScriptAction()
			}
			// Loading comes last so that the settings, clients and user agent all apply to the
			// first request.
			loadUrl(urlToLoad)
		}
	}

	private fun setUserAgent(
		settings: WebSettings,
		jsToInject: String?,
		needDefaultScript: Boolean,
	) {
		// The full agent is used only when no script is involved: a null script with
		// needDefaultScript false gives USER_AGENT, while "  " with needDefaultScript true gives
		// USER_AGENT_FOR_SCRIPT.
		settings.userAgentString = if (jsToInject.isNullOrBlank() && !needDefaultScript) {
			USER_AGENT
		} else {
			USER_AGENT_FOR_SCRIPT
		}
	}

	abstract fun customScriptAction()

	override fun setLocalization(localization: Map<String, String>) {}

	override fun close() {
		requireActivity().finish()
	}

	override fun showLoading() {
		showActivityProgress(true)
	}

	override fun hideLoading() {
		showActivityProgress(false)
	}

	override fun getLocalizationKeys(): List<String> = emptyList()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// A trimmed URL that is empty or fails URLUtil.isValidUrl loads nothing; a missing
		// default-script flag counts as true.
		arguments?.getOrFallback(ARGUMENT_URL_TO_LOAD, "")?.trim()?.let {
			if (it.isNotEmpty() && URLUtil.isValidUrl(it)) {
				presenter.loadWebPage(
					url = it,
					customScript = arguments?.getOrFallback(ARGUMENT_SCRIPT_TO_LOAD, ""),
					needDefaultScript = arguments?.getBoolean(ARGUMENT_NEED_DEFAULT_SCRIPT, true) ?: true
				)
			}
		}
	}
}
