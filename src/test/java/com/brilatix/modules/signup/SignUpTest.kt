package com.brilatix.modules.signup

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.signup.account.view.CreateAccountFragment
import com.brilatix.modules.signup.building.view.SelectBuildingFragment
import com.brilatix.modules.signup.building.view.SignUpActivity
import com.brilatix.modules.signup.congrats.view.CongratsFragment
import com.brilatix.modules.signup.entercode.view.EnterCodeFragment
import com.brilatix.modules.signup.password.view.CreatePasswordFragment
import com.brilatix.modules.signup.verify.view.VerifyAccountFragment
import com.brilatix.views.code.CodeView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Sign-up from the app's start: a new work email, building, name, password, the mailed code, congrats. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    /** The screen of [type] once the user sees it, with its title [shows]. */
    private fun FragmentActivity.screen(type: Class<out Fragment>, shows: String): View {
        // Waits until the fragment has a view and its title is on screen. The fragment alone can
        // exist before it is shown.
        AppHarness.runUntil { AppHarness.fragments(this).any { type.isInstance(it) && it.view != null } && shows in AppHarness.texts(this) }
        assertTrue(AppHarness.texts(this).toString(), shows in AppHarness.texts(this))
        // The first fragment of the type is returned, so a screen is expected to appear only once.
        return AppHarness.fragments(this).first { type.isInstance(it) }.requireView()
    }

    /**
     * Taps this screen's next button. It is looked up inside the given view, not the activity.
     */
    private fun View.next() = findViewById<TextView>(R.id.next).performClick()

    @Test
    fun aNewEmailSignsUpAndVerifiesItsCode() {
        // The base url is kept to read the stub's mail outbox later.
        val base = AppHarness.backend()
        val email = "new.tenant@acme.example"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().screen(EmailFragment::class.java, "Log in to Brilatix").apply { findViewById<EditText>(R.id.input_field).setText(email); next() }
        // Peeking waits without taking the intent, which the next line takes.
        AppHarness.idleUntil { shadowOf(main.get()).peekNextStartedActivity() != null }
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(SignUpActivity::class.java.name, intent.component?.className)
        Robolectric.buildActivity(SignUpActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            val building = activity.screen(SelectBuildingFragment::class.java, "Select building")
            // no error is shown before one happens
            assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).none { "is not registered" in it })
            // The first building in the spinner is picked.
            building.apply { findViewById<Spinner>(R.id.buildings_spinner).setSelection(0); next() }
            activity.screen(CreateAccountFragment::class.java, "Create account").apply {
                findViewById<EditText>(R.id.first_name_input).setText("New")
                findViewById<EditText>(R.id.last_name_input).setText("Person")
                next()
            }
            activity.screen(CreatePasswordFragment::class.java, "Create password").apply {
                findViewById<EditText>(R.id.input_field).setText("New-pass-55")
                findViewById<CheckBox>(R.id.terms_conditions_privacy_policy_checkbox).isChecked = true
                next()
            }
            activity.screen(VerifyAccountFragment::class.java, "Verify account").apply { next() }
            // Mails are read from the stub's outbox for this address.
            val mails = JsonParser.parseString(URL("${base}stub/outbox?to=$email").readText()).asJsonArray
            // The last mail holds the newest code, so an earlier mail to the same address is not
            // used.
            val code = mails.last().asJsonObject["code"].asString
            activity.screen(EnterCodeFragment::class.java, "Enter code").apply { findViewById<CodeView>(R.id.code_view).setText(code); next() }
            activity.screen(CongratsFragment::class.java, "Congratulations!").findViewById<TextView>(R.id.go).performClick()
            AppHarness.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
        // The main activity is closed by hand, since it is not in a use block.
        main.close()
    }
}
