package com.brilatix.modules.payment

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.SignedIn
import com.brilatix.app.HqoApplication
import com.brilatix.modules.addpayment.view.AddPaymentFragment
import com.brilatix.modules.payment.view.PaymentsActivity
import com.brilatix.modules.webview.payment.view.PaymentWebViewActivity
import com.brilatix.modules.webview.payment.webinterface.PaymentWebAppInterface
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Payment methods: the list, default and delete, the add-card web form and its bridge, the local add form. */
@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest {
    private val component get() = (RuntimeEnvironment.getApplication() as HqoApplication).component

    @Before
    fun setUp() = SignedIn.alice()

    private fun rows(a: PaymentsActivity) = a.findViewById<RecyclerView>(R.id.payment_methods_list)

    private fun openList(until: (PaymentsActivity) -> Boolean = { "•••• 4242" in AppHarness.texts(it) }) =
        Robolectric.buildActivity(PaymentsActivity::class.java).setup().also { c -> AppHarness.idleUntil { until(c.get()) } }

    @Test
    fun theListShowsTheCardsAndATapMakesOneTheDefault() {
        openList().use { c ->
            val row = rows(c.get()).getChildAt(0)
            assertTrue(AppHarness.texts(c.get()).toString(), "•••• 4242" in AppHarness.texts(c.get()))
            row.findViewById<View>(R.id.payment_card_root).performClick()
            AppHarness.idleUntil(1000) { false }
            assertEquals(701L, SignedIn.onTrampoline { component.paymentsRepository().getDefaultPaymentId().blockingGet() })
        }
    }

    @Test
    fun deletingACardRemovesItOnTheBackend() {
        SignedIn.call("POST", "api/payment-methods", """{"payment_token":"tok_del","card_brand":"Mastercard","card_last_four":"5454"}""")
        openList { "•••• 5454" in AppHarness.texts(it) }.use { c ->
            val row = (0 until rows(c.get()).childCount).map { rows(c.get()).getChildAt(it) }
                .first { AppHarness.viewTree(it).contains("5454") }
            row.findViewById<View>(R.id.delete_layout).performClick()
            AppHarness.idleUntil { "5454" !in SignedIn.call("GET", "api/payment-methods").second && "•••• 5454" !in AppHarness.texts(c.get()) }
            assertFalse(SignedIn.call("GET", "api/payment-methods").second.contains("5454"))
            assertFalse("•••• 5454" in AppHarness.texts(c.get()))
        }
    }

    /** The selected card is deleted: the checkmark goes to the card that the list now selects, the last one, as on reopening. */
    @Test
    fun deletingTheSelectedCardChecksTheLastCard() {
        SignedIn.call("POST", "api/payment-methods", """{"payment_token":"tok_sel","card_brand":"Mastercard","card_last_four":"5100"}""")
        SignedIn.call("POST", "api/payment-methods", """{"payment_token":"tok_last","card_brand":"Mastercard","card_last_four":"5200"}""")
        openList { "•••• 5200" in AppHarness.texts(it) }.use { c ->
            fun rowsShown() = (0 until rows(c.get()).childCount).map { rows(c.get()).getChildAt(it) }
            fun checked() = rowsShown().filter { it.findViewById<View>(R.id.card_selected_payment_checkmark)?.visibility == View.VISIBLE }
                .map { AppHarness.viewTree(it).substringAfter("•••• ").take(4) }
            val row = rowsShown().first { AppHarness.viewTree(it).contains("5100") }
            row.findViewById<View>(R.id.payment_card_root).performClick()
            AppHarness.idleUntil { checked() == listOf("5100") }
            row.findViewById<View>(R.id.delete_layout).performClick()
            AppHarness.idleUntil { "•••• 5100" !in AppHarness.texts(c.get()) && checked().isNotEmpty() }
            assertEquals(listOf("5200"), checked())
        }
    }

    /** Taps "add" in the list and opens the web form the way PaymentsRouter starts it. */
    private fun openAddCardForm(): Pair<PaymentWebViewActivity, PaymentWebAppInterface> {
        val started = openList().use { c ->
            val list = rows(c.get())
            list.getChildAt(list.childCount - 1).performClick()
            AppHarness.idleUntil { shadowOf(c.get()).peekNextStartedActivity() != null }
            shadowOf(c.get()).nextStartedActivity
        }
        assertEquals(PaymentWebViewActivity::class.java.name, started.component?.className)
        assertEquals("Add new card", started.getStringExtra("com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE"))
        val a = Robolectric.buildActivity(PaymentWebViewActivity::class.java, started).setup().get()
        val web = shadowOf(a.findViewById<WebView>(R.id.web_view_host))
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.startsWith(AppHarness.backend() + "payments/add"))
        return a to web.getJavascriptInterface("ReactNativeWebView") as PaymentWebAppInterface
    }

    @Test
    fun aCardAddedInTheWebFormIsSavedOnTheBackend() {
        val (activity, bridge) = openAddCardForm()
        // what the page's script posts to the bridge after tokenizing the card on the server
        val page = SignedIn.call("POST", "payments/tokens",
            """{"full_name":"Alice Archer","number":"5555 5555 5555 4444","month":12,"year":2031,"verification_value":"123","zip":"02110"}""").second
        bridge.postMessage(page)
        AppHarness.idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertTrue(SignedIn.call("GET", "api/payment-methods").second.contains("\"4444\""))
    }

    @Test
    fun theWebFormIsHandedTheUsersNameIntact() {
        val before = JsonParser.parseString(SignedIn.call("GET", "api/users/current").second).asJsonObject["last_name"].asString
        SignedIn.call("PUT", "api/users/current", """{"last_name":"O'Brien"}""")
        try {
            val (activity, _) = openAddCardForm()
            val script = activity.intent.getStringExtra("BaseWebViewFragment.ARGUMENT_SCRIPT_TO_LOAD")!!
            // the object literal that the page's addPaymentCard receives, read as script source
            val card = JsonParser.parseString(script.substringAfter("addPaymentCard(").substringBeforeLast(");")).asJsonObject
            assertEquals("O'Brien", card["lastName"].asString)
            assertEquals(SignedIn.token(), card["token"].asString)
        } finally {
            SignedIn.call("PUT", "api/users/current", """{"last_name":"$before"}""")
        }
    }

    @Test
    fun aRefusedCardShowsTheFormsMessageAndSavesNothing() {
        val (activity, bridge) = openAddCardForm()
        val page = SignedIn.call("POST", "payments/tokens",
            """{"full_name":"Alice Archer","number":"4111 1111 1111 1112","month":12,"year":2031,"verification_value":"123"}""").second
        bridge.postMessage(page)
        AppHarness.idleUntil(1000) { false }
        assertEquals("The card number is not valid", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertFalse(SignedIn.call("GET", "api/payment-methods").second.contains("\"1112\""))
    }

    @Test
    fun theAddPaymentFormChecksTheExpiryAndStoresTheCard() {
        openList().use { c ->
            val fragment = AddPaymentFragment.getInstance()
            c.get().supportFragmentManager.beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit()
            AppHarness.idleUntil { fragment.view != null }
            val a = c.get()
            a.findViewById<EditText>(R.id.add_payment_name).setText("Alice Archer")
            a.findViewById<EditText>(R.id.add_payment_number).setText("4000 0000 0000 0002")
            a.findViewById<EditText>(R.id.add_payment_expiry).setText("1331")
            a.findViewById<View>(R.id.add_payment_save).performClick()
            assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
            ShadowDialog.getLatestDialog().dismiss()
            a.findViewById<EditText>(R.id.add_payment_expiry).setText("1231")
            a.findViewById<View>(R.id.add_payment_save).performClick()
            AppHarness.idleUntil { !fragment.isAdded }
            assertFalse(fragment.isAdded)
            // the stored cards come first, before the server's list replaces them
            val stored = SignedIn.onTrampoline { component.paymentsRepository().getPaymentCards().blockingFirst().data.orEmpty() }
            assertTrue(stored.toString(), stored.any { it.cardLastFour == "0002" && it.cardExpMonth == "12" && it.cardExpYear == "31" })
        }
    }
}
