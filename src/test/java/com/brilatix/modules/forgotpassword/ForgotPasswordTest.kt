package com.brilatix.modules.forgotpassword

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.modules.ScreenStart
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.forgotpassword.entercode.view.ForgotPasswordEnterCodeFragment
import com.brilatix.modules.forgotpassword.password.view.ResetPasswordFragment
import com.brilatix.modules.forgotpassword.verify.view.ForgotPasswordVerifyAccountFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.password.view.PasswordFragment
import com.brilatix.modules.signup.congrats.view.CongratsFragment
import com.brilatix.views.code.CodeView
import com.google.gson.JsonParser
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.URL

/** Forgot password from the password screen: the code is mailed, entered, a new password set, and it signs in. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    /** The screen of [type] once the user sees it, with its title [shows]. */
    private fun FragmentActivity.screen(type: Class<out Fragment>, shows: String): View {
        // The view must already exist, because requireView on the return line throws otherwise.
        AppHarness.runUntil { AppHarness.fragments(this).any { type.isInstance(it) && it.view != null } && shows in AppHarness.texts(this) }
        assertTrue(AppHarness.texts(this).toString(), shows in AppHarness.texts(this))
        return AppHarness.fragments(this).first { type.isInstance(it) }.requireView()
    }

    /**
     * Any view can take performClick; TextView is enough for the buttons used here.
     */
    private fun View.click(id: Int) = findViewById<TextView>(id).performClick()

    @Test
    fun aMailedCodeResetsThePassword() {
        val base = AppHarness.backend()
        val email = "carol@globex.example"
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // There is no signIn beforehand, so the app starts at the email screen.
            activity.screen(EmailFragment::class.java, "Log in to Brilatix").apply { findViewById<EditText>(R.id.input_field).setText(email); click(R.id.next) }
            activity.screen(PasswordFragment::class.java, "Welcome back").click(R.id.forgot_password_btn)
            activity.screen(ForgotPasswordVerifyAccountFragment::class.java, "Verify account").click(R.id.next)
            // The outbox returns a JSON array. last() takes the newest mail, since earlier runs
            // may have mailed codes to the same address.
            val code = JsonParser.parseString(URL("${base}stub/outbox?to=$email").readText()).asJsonArray.last().asJsonObject["code"].asString
            activity.screen(ForgotPasswordEnterCodeFragment::class.java, "Enter code").apply { findViewById<CodeView>(R.id.code_view).setText(code); click(R.id.next) }
            activity.screen(ResetPasswordFragment::class.java, "Reset password").apply { findViewById<EditText>(R.id.input_field).setText("Carol-new-pass-9"); click(R.id.next) }
            // The congratulations screen marks the reset as done.
            activity.screen(CongratsFragment::class.java, "Congratulations!")
        }
        // Signing in with the new password proves it was saved.
        AppHarness.signIn(email, "Carol-new-pass-9")
        assertTrue((org.robolectric.RuntimeEnvironment.getApplication() as HqoApplication).component.tokenProvider().token.isNotEmpty())
        // the backend lives for the whole run: carol gets her password back for the tests that sign her in
        val uuid = JsonParser.parseString(ScreenStart.api("GET", "api/users/current")).asJsonObject["uuid"].asString
        // The backend requires the current password here, so the new one is given to restore the
        // old one.
        ScreenStart.api("PUT", "api/users/$uuid", """{"password":"Carol-new-pass-9","new_password":"Carol-pass-3"}""")
    }
}
