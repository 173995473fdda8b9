package com.dorralio.livesafesdk.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppHarness
import com.brilatix.SignedIn
import com.brilatix.zensarix.FreshSafetySdk
import com.brilatix.zensarix.modules.ZensarixActivity
import com.dorralio.livesafesdk.R
import com.dorralio.livesafesdk.base.ZensaRixSDK
import me.philio.pinentry.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** A new user sent from the safety hub to registration: picks a country, gets a code for the number, verifies it, names themself. */
@RunWith(RobolectricTestRunner::class)
class RegisterPhoneTest {
    /**
     * Each test starts from a reset SDK, so no user is registered and the hub sends the user to
     * registration.
     */
    @Before
    fun freshProcess() = FreshSafetySdk.reset()

    private val app get() = RuntimeEnvironment.getApplication()

    /** The registration screen that the safety hub opens for a new user. */
    private fun registrationFromTheHub(): RegisterUserActivity {
        FreshSafetySdk.openHub()
        // Opening the hub starts registration asynchronously, so this waits up to 30 s for the
        // started activity.
        AppHarness.idleUntil(30_000) { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        // Clearing the queue means later peeks on the application see only activities started
        // after this point.
        shadowOf(app).clearNextStartedActivities()
        // Registration is built from the hub's own intent, so it gets whatever extras the hub put
        // there.
        return Robolectric.buildActivity(RegisterUserActivity::class.java, intent).setup().get()
    }

    @Test
    fun theHubSendsANewUserToRegisterAndTheTextedCodeVerifiesTheNumber() {
        val register = registrationFromTheHub()

        register.findViewById<View>(R.id.countryCodeTextView).performClick()
        val pick = shadowOf(register).nextStartedActivityForResult
        val select = Robolectric.buildActivity(SelectCountryActivity::class.java, pick.intent).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.countriesRecyclerView)
        // Robolectric does not lay views out by itself. A 1000x20000 layout makes the RecyclerView
        // attach enough rows for "Canada" to have a child view. Only attached children are
        // searched here.
        list.measure(0, 0); list.layout(0, 0, 1000, 20000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvCountry).text == "Canada" }.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        // Robolectric does not pass results between activities, so the picker's result is handed
        // to registration by hand.
        shadowOf(register).receiveResult(pick.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("+1", register.findViewById<TextView>(R.id.countryCodeTextView).text.toString())

        register.findViewById<EditText>(R.id.phoneNumber).setText("604 555 0142")
        button(register, "Submit").performClick()
        // Submit requests a code before opening the verify screen, so the test waits for that
        // start.
        AppHarness.idleUntil { shadowOf(register).peekNextStartedActivityForResult() != null }
        val toVerify = shadowOf(register).nextStartedActivityForResult.intent
        // The outbox is queried by the number as typed, URL-encoded ("604 555 0142" becomes
        // "604%20555%200142"). The first "code" string in the reply is taken.
        val code = SignedIn.call("GET", "stub/outbox?to=604%20555%200142").second.substringAfter("\"code\":\"").substringBefore('"')
        val verify = Robolectric.buildActivity(VerifyPhoneNumberActivity::class.java, toVerify).setup().get()
        verify.findViewById<PinEntryView>(R.id.pin_entry_simple).setText(code)
        // The name fields are shown only once the code has been accepted.
        AppHarness.idleUntil { verify.findViewById<View>(R.id.firstName).isShown }
        verify.findViewById<TextView>(R.id.firstName).text = "Alice"
        button(verify, "Submit").performClick()
        AppHarness.idleUntil { verify.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(verify).resultCode)
        // Registration finishes only after the verify screen's OK is delivered back to it.
        shadowOf(register).receiveResult(toVerify, Activity.RESULT_OK, null)
        assertTrue(register.isFinishing && ZensaRixSDK.isUserRegistered())
    }

    @Test
    fun aShortNumberIsNotSentAndAWrongCodeIsRefused() {
        val register = registrationFromTheHub()
        // Setting the code text directly skips the country picker.
        register.findViewById<TextView>(R.id.countryCodeTextView).text = "+1"
        register.findViewById<EditText>(R.id.phoneNumber).setText("555")
        button(register, "Submit").performClick()
        // A three-digit number is refused on the device: a toast is shown and no verify screen is
        // started.
        assertEquals("Enter a valid phone number", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(register).peekNextStartedActivityForResult())

        register.findViewById<EditText>(R.id.phoneNumber).setText("617 555 0175")
        button(register, "Submit").performClick()
        AppHarness.idleUntil { shadowOf(register).peekNextStartedActivityForResult() != null }
        val verify = Robolectric.buildActivity(VerifyPhoneNumberActivity::class.java, shadowOf(register).nextStartedActivityForResult.intent).setup().get()
        val pin = verify.findViewById<PinEntryView>(R.id.pin_entry_simple)
        pin.setText("0000") // codes never start with 0
        AppHarness.idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("We could not verify your phone number. Please try again.",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // A refused code clears the pin field for another try.
        assertEquals("", pin.text.toString())
        assertTrue(!ZensaRixSDK.isUserRegistered())
    }

    private fun button(activity: Activity, text: String): View {
        // This walks the view tree depth-first, root included.
        fun walk(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList())
        // Buttons are matched by label and isShown, so a button under a hidden parent is never
        // picked. first() throws if no button matches.
        return walk(activity.window.decorView).first { it is android.widget.Button && it.text == text && it.isShown }
    }
}
