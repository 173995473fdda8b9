package com.brilatix.modules.pendolistener

import com.brilatix.AppHarness
import com.brilatix.modules.main.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sdk.pendo.io.Pendo

/** The app's start feeds the analytics SDK through its listener module with the signed-in user. */
@RunWith(RobolectricTestRunner::class)
class VendorSdkStartTest {
    @Test
    fun theStartOpensAPendoSessionForTheSignedInUser() {
        // The backend is started before signing in and before the activity starts.
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Pendo's session outlives an earlier test's app: wait for this start's visitor
        AppHarness.idleUntil { Pendo.getVisitorId() == "aaaaaaaa-0001-4000-8000-000000000001" }
        assertEquals("aaaaaaaa-0001-4000-8000-000000000001", Pendo.getVisitorId())
        // No use block closes this controller, so the activity is taken down here.
        main.pause().stop().destroy()
    }
}
