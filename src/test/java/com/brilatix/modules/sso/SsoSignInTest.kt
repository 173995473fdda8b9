package com.brilatix.modules.sso

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.signup.policies.view.PoliciesFragment
import com.brilatix.modules.sso.view.SsoSignInFragment
import com.brilatix.modules.webview.sso.view.SsoWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** SSO sign-in from the app's start: the domain's provider, its sign-in page, the redirect exchanged for a token. */
@RunWith(RobolectricTestRunner::class)
class SsoSignInTest {
    /** The screen of [type] once the user sees it, with its title [shows]. */
    private fun FragmentActivity.screen(type: Class<out Fragment>, shows: String): View {
        // Waits until a fragment of [type] has a view and [shows] is on screen; the assertion then
        // reports the texts shown if it never came.
        AppHarness.runUntil { AppHarness.fragments(this).any { type.isInstance(it) && it.view != null } && shows in AppHarness.texts(this) }
        assertTrue(AppHarness.texts(this).toString(), shows in AppHarness.texts(this))
        // The first matching fragment's view; requireView throws if it has none.
        return AppHarness.fragments(this).first { type.isInstance(it) }.requireView()
    }

    /** What the provider's page does when the user signs in there: posts the form and answers with a redirect. */
    private fun signInAtProvider(pageUrl: String, email: String, password: String): String {
        // Takes everything after the marker, so the transaction id must be the last query
        // parameter; "…/login?transaction_uuid=t1" gives "t1".
        val tx = pageUrl.substringAfter("transaction_uuid=")
        val form = "transaction_uuid=$tx&email=${URLEncoder.encode(email, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"
        // The form goes to the page's own path, without its query.
        val connection = URL(pageUrl.substringBefore("?")).openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302 and its Location, the redirect to hand back to
        // the web view, stay readable.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(form.toByteArray()) }
        // Any other status means the provider refused the credentials or the transaction.
        assertEquals(302, connection.responseCode)
        return connection.getHeaderField("Location")
    }

    @Test
    fun aDomainWithAProviderSignsInThroughIt() {
        AppHarness.backend()
        // a device creates the manifest's providers at process start (Firebase's among them); Robolectric does not
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.screen(EmailFragment::class.java, "Log in to Brilatix").apply {
                findViewById<EditText>(R.id.input_field).setText("dave@initech.example")
                findViewById<TextView>(R.id.next).performClick()
            }
            val providers = activity.screen(SsoSignInFragment::class.java, "SSO sign in").findViewById<LinearLayout>(R.id.providers_container)
            AppHarness.idleUntil { providers.childCount > 0 }
            val provider = providers.getChildAt(0) as TextView
            assertEquals("Initech OIDC", provider.text.toString())
            provider.performClick()

            // The provider tap starts the SSO web view for a result; the test builds that activity
            // from the recorded Intent.
            val started = shadowOf(activity).nextStartedActivityForResult.intent
            Robolectric.buildActivity(SsoWebViewActivity::class.java, started).setup().use { web ->
                val webView = AppHarness.fragments(web.get()).first().requireView().findViewById<WebView>(R.id.web_view_host)
                val page = shadowOf(webView).lastLoadedUrl
                val redirect = signInAtProvider(page, "dave@initech.example", "Dave-pass-44")
                // Reports the redirect as if the web view began loading it; the client takes it
                // from there and finishes with RESULT_OK.
                webView.webViewClient.onPageStarted(webView, redirect, null)
                assertEquals(Activity.RESULT_OK, shadowOf(web.get()).resultCode)
                // Hands the web view's result back to the caller, as the system does when it
                // finishes.
                shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(web.get()).resultIntent)
            }
            // the policies screen: Next stays off until the terms are agreed to
            val policies = activity.screen(PoliciesFragment::class.java, "Review app policies")
            val next = policies.findViewById<TextView>(R.id.next)
            assertFalse(next.isEnabled)
            policies.findViewById<CheckBox>(R.id.terms_conditions_privacy_policy_checkbox).performClick()
            assertTrue(next.isEnabled)
            // The exchange left a token with the app's token provider.
            assertTrue((activity.application as HqoApplication).component.tokenProvider().token.isNotEmpty())
        }
    }
}
