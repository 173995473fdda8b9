package com.dorralio.livesafesdk.sidekick

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import com.brilatix.AppHarness
import com.brilatix.SignedIn
import com.brilatix.zensarix.FreshSafetySdk
import com.brilatix.zensarix.modules.ZensarixActivity
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.common.PhoneNumber
import com.dorralio.livesafesdk.common.Result
import com.dorralio.livesafesdk.login.RegisterUserActivity
import com.dorralio.locationtracker.LocationRequestHelper
import com.dorralio.locationtracker.RequestingType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sidekick links to the full safety app's features, for registered users only; ending the session forgets the user. */
@RunWith(RobolectricTestRunner::class)
class FeatureLinkTest {
    /**
     * The SDK is reset so that the user starts unregistered.
     */
    @Before
    fun freshProcess() = FreshSafetySdk.reset()

    @Test
    fun aFeatureLinkNeedsRegistrationThenAnAppThatOpensItAndEndingTheSessionForgetsTheUser() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Location permission and an enabled GPS provider let the session start with location on,
        // as on a device.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        FreshSafetySdk.openHub()
        AppHarness.idleUntil(30_000) { shadowOf(app).peekNextStartedActivity() != null }
        // The hub's own registration start is dropped, so the next started activity is the one the
        // feature start opens.
        shadowOf(app).clearNextStartedActivities()

        // not registered yet: registration opens, carrying the feature
        ZensaRixFeatureManager.start(ZensaRixFeature(Feature.SAFE_WALK), Result { throw it }, app)
        // For an unregistered user the start opens registration at once, with no idling needed.
        val register = shadowOf(app).nextStartedActivity
        assertEquals(RegisterUserActivity::class.java.name, register.component?.className)
        // The feature travels to registration as a serialized extra under "featureKey".
        assertEquals(Feature.SAFE_WALK, (register.getSerializableExtra("featureKey") as ZensaRixFeature).feature)

        // registered through the SDK's user calls, with the texted code
        val user = ZensaRixSDK.getInstance().user
        // This stays 0 until setPhoneNumber emits the verification id.
        var verification = 0
        user.setPhoneNumber(app, PhoneNumber("US", "+1", "617 555 0188")).subscribe { verification = it }
        AppHarness.idleUntil { verification > 0 }
        // The outbox is read by the URL-encoded number, as in the registration test.
        val code = SignedIn.call("GET", "stub/outbox?to=617%20555%200188").second.substringAfter("\"code\":\"").substringBefore('"')
        var named = false
        // The name is set only after the code is accepted, because flatMap chains the two calls.
        user.submitPhoneVerificationCode(app, verification, code).flatMap { user.setName(app, "Alice", "Lee") }.subscribe { named = true }
        AppHarness.idleUntil { named }

        // no app on the device opens the link
        var error: Throwable? = null
        // The error is captured rather than thrown, because this start is expected to fail.
        ZensaRixFeatureManager.start(ZensaRixFeature(Feature.SAFE_WALK), Result { error = it }, app)
        AppHarness.idleUntil { error != null }
        assertEquals("Zensarix is not installed", error!!.message)
        // with a browser, the link the safety API made opens in it
        val browser = ComponentName("org.example.browser", "org.example.browser.Browse")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        // An implicit startActivity needs CATEGORY_DEFAULT, so the browser's http filter includes
        // it.
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http")
        })
        ZensaRixFeatureManager.start(ZensaRixFeature(Feature.SAFE_WALK), Result { throw it }, app)
        AppHarness.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val link = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        // The link is passed as the assertion message, so a failure shows it.
        assertTrue(link.dataString, link.dataString!!.startsWith(AppHarness.backend() + "safety/v3/sidekick/") && link.dataString!!.endsWith("?feature=safewalk"))

        // ending the session forgets the user, stops tracking and deletes the account
        val userId = ZensaRixSDK.getInstance().user.id
        var ended = false
        // The first Result is the success callback and the second is the failure callback.
        ZensaRixSDK.getInstance().endSession(Result { ended = true }, Result { throw it })
        AppHarness.idleUntil { ended }
        assertFalse(ZensaRixSDK.isUserRegistered())
        // Tracking is already DEAD when the success callback has run.
        assertEquals(RequestingType.DEAD, LocationRequestHelper.getRequestingType(app))
        // Deletion on the backend can lag, so the test polls. The trailing comma stops an id from
        // matching a longer id that shares its prefix (12 against 123).
        AppHarness.idleUntil { !SignedIn.call("GET", "stub/safety/users").second.contains("\"userId\":$userId,") }
        assertFalse(SignedIn.call("GET", "stub/safety/users").second.contains("\"userId\":$userId,"))
    }
}
