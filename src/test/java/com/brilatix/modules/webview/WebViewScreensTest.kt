package com.brilatix.modules.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageButton
import androidx.core.os.bundleOf
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.SignedIn
import com.brilatix.modules.ScreenStart
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.microfrontend.view.MicroFrontendActivity
import com.brilatix.modules.microfrontend.webinterface.WebViewInterface
import com.brilatix.modules.settings.view.SettingsActivity
import com.brilatix.modules.webview.sdk.view.SdkWebViewActivity
import com.brilatix.modules.webview.sdk.webinterface.SdkWebAppInterface
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** The app's web views: plain page, micro-frontend, SDK web view with the mini-app web SDK, and the core script injection. */
@RunWith(RobolectricTestRunner::class)
class WebViewScreensTest {
    /**
     * A getter, so each use calls backend(); the value ends in a slash, as "legal/terms" is
     * appended without one.
     */
    private val base get() = AppHarness.backend()

    @Before
    fun setUp() = SignedIn.alice()

    private fun web(a: Activity): ShadowWebView = shadowOf(a.findViewById<WebView>(R.id.web_view_host))

    /**
     * setClass overrides any component the Intent already names, so [cls] is what gets built; the
     * idle with a never-true condition lets the start's async work run for the whole span.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()
            .also { AppHarness.idleUntil(300) { false } }

    @Test
    fun termsOpenFromSettingsAsAPlainPageOnTheLoopbackServer() {
        // Yields the Intent Settings started for the terms page; the settings activity is closed
        // before the page is built.
        val started = Robolectric.buildActivity(SettingsActivity::class.java).setup().use { c ->
            AppHarness.idleUntil { "Terms of Service" in AppHarness.texts(c.get()) }
            c.get().findViewById<View>(R.id.settings_terms_of_service).performClick()
            shadowOf(c.get()).nextStartedActivity
        }
        val page = start(SimpleWebViewActivity::class.java, started)
        assertEquals(base + "legal/terms?lang=en-us", web(page).lastLoadedUrl)
        assertTrue(AppHarness.texts(page).toString(), "Terms of Service" in AppHarness.texts(page))
    }

    /**
     * The page loads asynchronously, so this waits until the web view has a URL.
     */
    private fun microFrontend() = start(MicroFrontendActivity::class.java, Intent()
        .putExtra(MicroFrontendActivity.URL_TO_LOAD, base + "mfe/visitors")
        .putExtra(MicroFrontendActivity.TOOLBAR_TITLE, "Visitors")
        .putExtra(MicroFrontendActivity.IS_NAVIGATION_ENABLED, true))
        .also { a -> AppHarness.idleUntil { web(a).lastLoadedUrl != null } }

    @Test
    fun theMicroFrontendGetsTheTokenBuildingAndUserAndItsNavigationBridgeAnswers() {
        val a = microFrontend()
        val url = Uri.parse(web(a).lastLoadedUrl)
        assertEquals("/mfe/visitors", url.path)
        assertEquals("bearer " + SignedIn.token(), url.getQueryParameter("authToken"))
        assertEquals("11111111-1111-4111-8111-111111111111", url.getQueryParameter("buildingUuid"))
        assertEquals("aaaaaaaa-0001-4000-8000-000000000001", url.getQueryParameter("userUuid"))
        // The API base is passed without the trailing slash the harness's own base has.
        assertEquals("http://127.0.0.1:18080", url.getQueryParameter("apiUrl"))
        val back = a.findViewById<ImageButton>(R.id.back_button)
        assertEquals(false, back.isEnabled)
        // Only the shadow's back state changes; the bridge message below makes the screen read it
        // and enable its back button.
        web(a).setCanGoBack(true)
        (web(a).getJavascriptInterface("ReactNativeWebView") as WebViewInterface).postMessage("navigationStateChange")
        AppHarness.idleUntil { back.isEnabled }
        assertTrue(back.isEnabled)
    }

    @Test
    fun theMicroFrontendFileChooserHandsThePickedFileToThePage() {
        val a = microFrontend()
        var picked: Array<Uri>? = null
        // Opens the chooser with no parameters; the callback records what the screen hands back to
        // the page.
        web(a).webChromeClient.onShowFileChooser(a.findViewById(R.id.web_view_host), ValueCallback { picked = it }, null as WebChromeClient.FileChooserParams?)
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Returns a picked file as the system picker would.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/photo.png")))
        assertEquals("content://files/photo.png", picked?.single()?.toString())
    }

    /** The SDK web view as home opens the building's mini app "SDK Test" (its utility button). */
    private fun sdkWebView(): Activity {
        val opened = ScreenStart.homeModule("SDK Test")
        assertEquals(SdkWebViewActivity::class.java.name, opened.component?.className)
        return start(SdkWebViewActivity::class.java, opened)
    }

    /**
     * The bridge answers by evaluating a script that calls a window callback named like [expect].
     * Only the last evaluated script is visible, so each call must wait for its own answer before
     * the next.
     */
    private fun answer(a: Activity, call: (SdkWebAppInterface) -> Unit, expect: String): String {
        val bridge = web(a).getJavascriptInterface("Android") as SdkWebAppInterface
        call(bridge)
        AppHarness.idleUntil { web(a).lastEvaluatedJavascript?.startsWith(expect) == true }
        return web(a).lastEvaluatedJavascript.orEmpty()
    }

    @Test
    fun theSdkPageGetsTheUserAndBuildingAndStoresAValueThroughTheBridge() {
        val a = sdkWebView()
        assertEquals(base + "web/sdk-test?lang=en-us", web(a).lastLoadedUrl)
        assertTrue(answer(a, { it.getUser(null) }, "window.onGetUser").contains("\"first_name\":\"Alice\""))
        assertTrue(answer(a, { it.getBuilding(null) }, "window.onGetBuilding").contains("\"name\":\"Acme Tower\""))
        assertTrue(answer(a, { it.getBuildings(null) }, "window.onGetBuildings").contains("Harbor Point"))
        answer(a, { it.setStorage("""{"key":"desk","value":"4F-12"}""") }, "window.onGetBuildings")
        assertTrue(answer(a, { it.getStorage("""{"key":"desk"}""") }, "window.onGetStorage").contains("\"value\":\"4F-12\""))
    }

    @Test
    fun initOpensAnAppSessionOnTheBackend() {
        val a = sdkWebView()
        val init = answer(a, { it.init("""{"app_uuid":"app-visitors"}""") }, "window.onInit")
        // Pulls the session token out of the onInit script, then uses it against the backend to
        // show the session exists there.
        val token = Regex("\"session_token\":\"([^\"]+)\"").find(init)!!.groupValues[1]
        assertEquals(200, SignedIn.call("GET", "api/users/current", token = token).first)
        // getJWT hands back the signed-in user's token, not the app session's.
        assertTrue(answer(a, { it.getJWT(null) }, "window.onGetJWT").contains(SignedIn.token()))
    }

    @Test
    fun thePaymentFormGetsTheAppParametersAndItsScriptWhenThePageFinishes() {
        // The extras keys are the literal strings the fragment reads.
        val a = start(com.brilatix.modules.webview.payment.view.PaymentWebViewActivity::class.java, Intent().putExtras(bundleOf(
            "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to base + "payments/add",
            "BaseWebViewFragment.ARGUMENT_SCRIPT_TO_LOAD" to "window.addPaymentCard && window.addPaymentCard({});")))
        // Robolectric's WebView loads nothing, so the page-finished callback that injects the
        // script is called by hand.
        web(a).webViewClient.onPageFinished(a.findViewById(R.id.web_view_host), web(a).lastLoadedUrl)
        assertEquals("window.addPaymentCard && window.addPaymentCard({});", web(a).lastEvaluatedJavascript)
        val defaults = (a.supportFragmentManager.fragments.single() as com.brilatix.modules.webview.payment.view.PaymentWebViewFragment)
            .presenter.getDefaultScript(web(a).lastLoadedUrl)
        assertTrue(defaults, defaults.startsWith("window.appParameters = {") && defaults.contains("\"authToken\":\"" + SignedIn.token() + "\"")
            && defaults.contains("\"buildingUuid\":\"11111111-1111-4111-8111-111111111111\""))
    }

    @Test
    fun aScreenWatchesTheMaintenanceFlagAndGoesBackToSplashWhenItTurnsOn() {
        val app = RuntimeEnvironment.getApplication() as com.brilatix.app.HqoApplication
        // as the home screen does once the user is known
        app.startLaunchDarkly("aaaaaaaa-0001-4000-8000-000000000001", "", "", "alice@acme.example", "mobile-key")
        // A fixed idle lets the client come up before the screen opens.
        AppHarness.idleUntil(1000) { false }
        Robolectric.buildActivity(com.brilatix.modules.profile.view.ProfileActivity::class.java).setup().use { c ->
            AppHarness.idleUntil(500) { false }
            // Nothing is started before the flag turns on, so a later start comes from the flag.
            assertEquals(null, shadowOf(c.get()).peekNextStartedActivity())
            try {
                SignedIn.call("PUT", "stub/launchdarkly/flags", """{"MAINTENANCE_MODE":true}""")
                AppHarness.idleUntil { shadowOf(c.get()).peekNextStartedActivity() != null }
                assertEquals(com.brilatix.modules.main.view.MainActivity::class.java.name, shadowOf(c.get()).nextStartedActivity.component?.className)
                // The flag is also kept in shared preferences under the same key.
                assertTrue(app.component.sharedPreferences().getBoolean("MAINTENANCE_MODE", false))
            } finally {
                // Turned off even on failure, so later tests do not start in maintenance.
                SignedIn.call("PUT", "stub/launchdarkly/flags", """{"MAINTENANCE_MODE":false}""")
            }
        }
    }
}
