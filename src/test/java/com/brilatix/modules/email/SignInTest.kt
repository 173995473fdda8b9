package com.brilatix.modules.email

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.email.view.GuestProcessDialog
import com.brilatix.modules.ScreenStart
import com.brilatix.modules.farms.list.FarmListActivity
import com.brilatix.modules.farms.view.FarmsDialogFragment
import com.brilatix.modules.signup.building.view.SignUpActivity
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.app.HqoApplication
import com.brilatix.modules.password.view.PasswordFragment
import com.brilatix.modules.main.view.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sign-in from the app's start: the email screen, the password screen, then past splash to the tabs. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /** The screen of [type] once the user sees it, with its title [shows]. */
    private fun FragmentActivity.screen(type: Class<out Fragment>, shows: String): View {
        // This waits until a fragment of the type is attached and its title is among the texts on
        // screen.
        AppHarness.runUntil { AppHarness.fragments(this).any { type.isInstance(it) } && shows in AppHarness.texts(this) }
        // The assertion repeats the condition, so a wait that ends without it fails with the texts
        // on screen.
        assertTrue(AppHarness.texts(this).toString(), shows in AppHarness.texts(this))
        return AppHarness.fragments(this).first { type.isInstance(it) }.requireView()
    }

    /**
     * Both the email and the password screen use input_field. The lookup is scoped to the given
     * screen's view.
     */
    private fun View.type(text: String) = findViewById<EditText>(R.id.input_field).setText(text)

    private fun View.next() = findViewById<TextView>(R.id.next).performClick()

    private fun signIn(activity: FragmentActivity, email: String, password: String): View {
        // The password screen follows the email screen only for an email the backend knows.
        activity.screen(EmailFragment::class.java, "Log in to Brilatix").apply { type(email); next() }
        return activity.screen(PasswordFragment::class.java, "Welcome back").apply { type(password); next() }
    }

    @Test
    fun aKnownUserSignsInAndReachesTheTabs() {
        // The result is unused; the call is made only for its effect before the app starts.
        AppHarness.backend()
        // a device creates the manifest's providers at process start (Firebase's among them); Robolectric does not
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        // No signIn beforehand, so the app starts signed out at the email screen.
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            signIn(activity, "alice@acme.example", "Alice-pass-1")
            // This wait is longer than elsewhere, since splash and loading come before the tabs.
            AppHarness.idleUntil(20_000) { AppHarness.fragments(activity).any { it is MainFragment } }
            val shown = AppHarness.fragments(activity)
            assertTrue(shown.toString(), shown.any { it is MainFragment } && shown.none { it is EmailFragment || it is PasswordFragment })
            val component = (activity.application as HqoApplication).component
            // A non-empty token shows the session was stored.
            assertTrue(component.tokenProvider().token.isNotEmpty())
        }
    }

    @Test
    fun aWrongPasswordAndAnEmptyEmailShowTheAppsMessages() {
        AppHarness.backend()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // Next with an empty email shows the error and stays on the email screen.
            val email = activity.screen(EmailFragment::class.java, "Log in to Brilatix").apply { next() }
            val emailError = email.findViewById<TextView>(R.id.error_text)
            assertEquals(View.VISIBLE, emailError.visibility)
            assertEquals("Please enter a valid value", emailError.text.toString())

            val password = signIn(activity, "bob@acme.example", "not-his-password")
            val error = password.findViewById<TextView>(R.id.error)
            // The error shows only after the server answers.
            AppHarness.idleUntil { error.visibility == View.VISIBLE }
            assertEquals("Invalid email or password", error.text.toString())
            assertTrue(AppHarness.fragments(activity).any { it is PasswordFragment })
        }
    }

    @Test
    fun farmOpensTheServerPickerAndAnUnknownDomainOffersGuestSignUp() {
        val base = AppHarness.backend()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val email = activity.screen(EmailFragment::class.java, "Log in to Brilatix")
            // Typing this into the email field opens the server picker without tapping next.
            email.type("!FARM")
            AppHarness.idleUntil { AppHarness.fragments(activity).any { it is FarmsDialogFragment && it.view != null } }
            val picker = AppHarness.fragments(activity).first { it is FarmsDialogFragment } as FarmsDialogFragment
            val selector = picker.requireView().findViewById<TextView>(R.id.farm_selector)
            AppHarness.idleUntil { selector.text.isNotEmpty() }
            // The picker starts on the current backend address.
            assertEquals(base, selector.text.toString())
            // the selector opens the list of the stand-in's farms; the farm picked there is the one the dialog shows
            selector.performClick()
            // The started activity is not launched by the test runner, so its intent is used to
            // build the list by hand.
            val list = shadowOf(activity).nextStartedActivityForResult.intent
            Robolectric.buildActivity(FarmListActivity::class.java, list).setup().use { farms ->
                AppHarness.runUntil { "Second local farm" in AppHarness.texts(farms.get()) }
                assertTrue(AppHarness.texts(farms.get()).toString(), AppHarness.texts(farms.get()).containsAll(listOf("Local stand-in", base, "Second local farm", "http://127.0.0.1:18081/")))
                ScreenStart.tap(farms.get(), "Second local farm")
                // This hands the list's result back to the activity that asked for it, which
                // updates the selector.
                shadowOf(activity).receiveResult(list, shadowOf(farms.get()).resultCode, shadowOf(farms.get()).resultIntent)
            }
            assertEquals("Second local farm", selector.text.toString())
            // Dismissing the picker makes the guest dialog the next one found.
            picker.dismiss()

            // An email from an unknown domain leads to the guest dialog instead of the password
            // screen.
            email.type("someone@nowhere.example")
            email.next()
            AppHarness.idleUntil { AppHarness.fragments(activity).any { it is GuestProcessDialog && it.view != null } }
            AppHarness.fragments(activity).first { it is GuestProcessDialog }.requireView().findViewById<TextView>(R.id.proceed).performClick()
            AppHarness.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
            val signUp = shadowOf(activity).nextStartedActivity
            assertEquals(SignUpActivity::class.java.name, signUp.component?.className)
            assertTrue(signUp.getBooleanExtra(SignUpActivity.GUEST, false))
        }
    }
}
