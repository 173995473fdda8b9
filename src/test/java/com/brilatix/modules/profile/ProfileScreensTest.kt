package com.brilatix.modules.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.SignedIn
import com.brilatix.modules.languagepicker.view.LanguagesActivity
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.opensourcelicenses.view.OpenSourceLicensesFragment
import com.brilatix.modules.profile.view.ProfileActivity
import com.brilatix.modules.settings.view.SettingsActivity
import com.brilatix.modules.updatepassword.view.UpdatePasswordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Profile, settings and the password screen, opened as the tabs' and profile's routers open them. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    @Before
    fun setUp() = SignedIn.alice()

    /**
     * The caller owns the returned controller and must close it, as the tests do with use.
     */
    private fun <T : Activity> open(cls: Class<T>, until: (T) -> Boolean): ActivityController<T> {
        val c = Robolectric.buildActivity(cls).setup()
        AppHarness.idleUntil { until(c.get()) }
        return c
    }

    /**
     * The wait condition is never true, so every click gets the same fixed settle time before the
     * next step.
     */
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick().also { AppHarness.idleUntil(500) { false } }

    @Test
    fun profileShowsTheUserTheirBuildingAndDefaultCard() {
        open(ProfileActivity::class.java) { "Acme Corp" in AppHarness.texts(it) }.use { c ->
            val texts = AppHarness.texts(c.get())
            assertTrue(texts.toString(), texts.containsAll(listOf("Alice Archer", "alice@acme.example", "Acme Corp", "Acme Tower", "Payment methods", "Settings")))
        }
    }

    @Test
    fun aPhotoFromTheGalleryIsUploadedAndBecomesTheAvatar() {
        // A real 4×4 PNG is written so the upload has actual image bytes. PNG ignores the quality
        // value of 100.
        val photo = File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, "pick.png")
        photo.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        open(ProfileActivity::class.java) { "Acme Corp" in AppHarness.texts(it) }.use { c ->
            click(c.get(), R.id.profile_change_photo)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Position 1 in the photo dialog is the choice that starts a GET_CONTENT request, as
            // the next assert checks.
            dialog.listView.performItemClick(null, 1, 1)
            val request = shadowOf(c.get()).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            // The result is fed back as if the picker had returned this file's uri.
            shadowOf(c.get()).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            AppHarness.idleUntil { SignedIn.call("GET", "api/users/current").second.contains("/uploads/") }
            val user = SignedIn.call("GET", "api/users/current").second
            val avatar = Regex("\"avatar_url\":\"([^\"]+)\"").find(user)!!.groupValues[1]
            assertTrue(avatar, avatar.contains("/uploads/"))
            // Cutting at the port leaves a relative path, e.g. "…:18080/uploads/a.png" becomes
            // "uploads/a.png". Without "18080/" the whole string would be sent.
            assertEquals(200, SignedIn.call("GET", avatar.substringAfter("18080/")).first)
        }
    }

    @Test
    fun settingsOpensFromProfileAndListsTheLicences() {
        open(ProfileActivity::class.java) { "Acme Corp" in AppHarness.texts(it) }.use { c ->
            click(c.get(), R.id.profile_settings)
            // Only the started intent is checked. Settings is then opened fresh, after this
            // controller closes.
            val started = shadowOf(c.get()).nextStartedActivity
            assertEquals(SettingsActivity::class.java.name, started.component?.className)
        }
        open(SettingsActivity::class.java) { "Open source attributions" in AppHarness.texts(it) }.use { c ->
            // a fresh install speaks English, and the language row says so
            assertTrue(AppHarness.texts(c.get()).toString(), "English" in AppHarness.texts(c.get()))
            click(c.get(), R.id.settings_open_source)
            // Waits for both the fragment and a licence row, because the fragment can show before
            // its list fills.
            AppHarness.idleUntil { AppHarness.fragments(c.get()).any { it is OpenSourceLicensesFragment } && "Retrofit 2.9.0" in AppHarness.texts(c.get()) }
            assertTrue(AppHarness.texts(c.get()).toString(), "Retrofit 2.9.0" in AppHarness.texts(c.get()))
        }
    }

    @Test
    fun aLanguagePickedInSettingsLoadsItsTextsFromTheBackend() {
        // The intent the settings row starts is kept and used to build the picker below.
        val picker = open(SettingsActivity::class.java) { "Terms of Service" in AppHarness.texts(it) }.use { c ->
            click(c.get(), R.id.settings_select_language)
            shadowOf(c.get()).nextStartedActivity
        }
        Robolectric.buildActivity(LanguagesActivity::class.java, picker).setup().use { c ->
            AppHarness.idleUntil { "German" in AppHarness.texts(c.get()) }
            // the picker's title heads the list, whose first row is English
            assertEquals(listOf("Select one", "English"), AppHarness.texts(c.get()).take(2))
            val list = c.get().findViewById<RecyclerView>(R.id.languages_list)
            (0 until list.childCount).map { list.getChildAt(it) }.first { "\"German\"" in AppHarness.viewTree(it) }.performClick()
            AppHarness.idleUntil { shadowOf(c.get()).peekNextStartedActivity() != null }
            assertEquals(MainActivity::class.java.name, shadowOf(c.get()).nextStartedActivity.component?.className)
        }
        // A fresh Settings screen must show German texts, so the choice outlives the picker.
        open(SettingsActivity::class.java) { "Nutzungsbedingungen" in AppHarness.texts(it) }.use { c ->
            assertTrue(AppHarness.texts(c.get()).toString(), AppHarness.texts(c.get()).containsAll(listOf("German", "Nutzungsbedingungen", "Abmelden")))
        }
    }

    @Test
    fun clearingTheCacheSignsOutOnTheBackendAndReturnsToSignIn() {
        // The token is read before clearing, so the old token can be tried afterwards. A 401 shows
        // the backend dropped it.
        val token = SignedIn.token()
        open(SettingsActivity::class.java) { "Clear cache" in AppHarness.texts(it) }.use { c ->
            click(c.get(), R.id.settings_clear_cache)
            AppHarness.idleUntil { shadowOf(c.get()).peekNextStartedActivity() != null }
            assertEquals(MainActivity::class.java.name, shadowOf(c.get()).nextStartedActivity.component?.className)
            assertEquals(401, SignedIn.call("GET", "api/users/current", token = token).first)
        }
    }

    /**
     * Returns the controller still open, with the save already clicked. Each caller closes it.
     */
    private fun changePassword(current: String, new: String): ActivityController<SettingsActivity> {
        val c = open(SettingsActivity::class.java) { "Update password" in AppHarness.texts(it) }
        click(c.get(), R.id.settings_update_password)
        AppHarness.idleUntil { AppHarness.fragments(c.get()).any { it is UpdatePasswordFragment && it.view != null } }
        c.get().findViewById<EditText>(R.id.update_password_current).setText(current)
        c.get().findViewById<EditText>(R.id.update_password_new).setText(new)
        click(c.get(), R.id.update_password_save)
        return c
    }

    @Test
    fun aNewPasswordIsStoredOnTheBackend() {
        changePassword("Alice-pass-1", "Alice-pass-2").use { c ->
            AppHarness.idleUntil { AppHarness.fragments(c.get()).none { it is UpdatePasswordFragment } }
            assertTrue(AppHarness.fragments(c.get()).none { it is UpdatePasswordFragment })
            assertEquals(200, SignedIn.call("POST", "api/auth/login", """{"email":"alice@acme.example","password":"Alice-pass-2"}""").first)
        }
        // Changes the password back to Alice-pass-1, which the other tests sign in with.
        val id = Regex("\"id\":(\\d+)").find(SignedIn.call("GET", "api/users/current").second)!!.groupValues[1]
        SignedIn.call("PUT", "api/users/$id", """{"password":"Alice-pass-2","new_password":"Alice-pass-1"}""")
    }

    @Test
    fun aWrongCurrentPasswordChangesNothingAndKeepsTheForm() {
        changePassword("not-my-password", "Alice-pass-3").use { c ->
            AppHarness.idleUntil(2000) { false }
            assertTrue(AppHarness.fragments(c.get()).any { it is UpdatePasswordFragment })
            // The old password still signs in, so the backend kept it.
            assertEquals(200, SignedIn.call("POST", "api/auth/login", """{"email":"alice@acme.example","password":"Alice-pass-1"}""").first)
        }
    }

    @Test
    fun aShortNewPasswordIsRefusedOnTheDevice() {
        changePassword("Alice-pass-1", "short").use { c ->
            assertTrue(AppHarness.texts(c.get()).toString(), "The new password needs 8 or more characters" in AppHarness.texts(c.get()))
            assertNotEquals(200, SignedIn.call("POST", "api/auth/login", """{"email":"alice@acme.example","password":"short"}""").first)
        }
    }
}
