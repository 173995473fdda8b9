package com.brilatix.mobileaccess.modules

import android.Manifest
import android.content.Context
import android.graphics.Rect
import android.location.LocationManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppHarness
import com.brilatix.app.HqoApplication
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules._switch.view.MobileAccessSwitchFragment
import com.brilatix.mobileaccess.modules.bottomsheetdialog.view.ConfirmationBottomSheetDialog
import com.brilatix.mobileaccess.modules.card.view.CardFragment
import com.brilatix.mobileaccess.modules.requestaccess.view.RequestAccessFragment
import com.brilatix.modules.ScreenStart
import com.norvevik.mobileaccesscore.OpenpathHost
import com.norvevik.mobileaccesscore.OpenpathMobileAccessCore
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import java.net.HttpURLConnection
import java.net.URL

/**
 * Mobile access from the app's start for a building on "hid-origo" (Acme Tower): onboarding,
 * activation by the user's device setup or by the building's invitation, the key list, opening
 * the closest reader, and requesting access; and for a building on "openpath-access" (Globex Plaza).
 */
@RunWith(RobolectricTestRunner::class)
class MobileAccessFlowTest {
    private val acme = "11111111-1111-4111-8111-111111111111"
    private val globex = "33333333-3333-4333-8333-333333333333"

    @Test
    fun aNewDeviceIsOnboardedActivatesItsCardAndOpensTheClosestReader() {
        open("alice@acme.example", "Alice-pass-1").use { c ->
            AppHarness.idleUntil { shown(c) is MobileAccessSwitchFragment }
            assertTrue(AppHarness.fragments(c.get()).toString(), shown(c) is MobileAccessSwitchFragment)
            // turning the phone rebuilds the onboarding with its first slide's texts
            c.recreate()
            AppHarness.idleUntil { shown(c) is MobileAccessSwitchFragment && "Use your phone to open doors in your building." in AppHarness.texts(c.get()) }
            assertTrue(AppHarness.texts(c.get()).toString(), "Use your phone to open doors in your building." in AppHarness.texts(c.get()))
            // the pager's button goes through the slides, then activates the card
            repeat(3) { c.get().findViewById<View>(R.id.activate_button).performClick(); AppHarness.idleUntil(300) { false } }
            val cards = cardList(c)
            // the card and, on the screen below it, the one state text that goes with it
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            val card = cards.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals(listOf(true, true), listOf(card, shown(c)!!.requireView().findViewById<View>(R.id.card_action_title)).map { it.getGlobalVisibleRect(Rect()) })
            assertTrue(AppHarness.texts(c.get()).toString(), AppHarness.texts(c.get()).let { "Hold your phone near the reader" in it && "Creating your card" !in it })
            card.performClick()
            val opens = waitFor { stub("GET", "stub/hid/opens").takeIf { it.contains("alice@acme.example") } }
            assertTrue(opens, opens.contains("Lobby turnstile"))
            assertTrue(ScreenStart.shows(c.get(), "Access enabled"))
            // fine location without background location: the banner asks for it
            assertEquals(View.VISIBLE, shown(c)!!.requireView().findViewById<View>(R.id.location_banner).visibility)
        }
        // the next visit goes straight to the card list
        Robolectric.buildActivity(MobileAccessActivity::class.java).setup().use { c ->
            cardList(c)
            assertTrue(AppHarness.fragments(c.get()).none { it is MobileAccessSwitchFragment })
        }
    }

    @Test
    fun theBuildingFlowSetsUpWithTheNewestInvitation() {
        withMac(acme, """{"onboarding_flow_type": "ACS_INITIATED", "show_request_access_button": true}""") {
            open("bob@acme.example", "Bob-pass-22").use { c ->
                AppHarness.idleUntil { shown(c) is MobileAccessSwitchFragment }
                repeat(3) { c.get().findViewById<View>(R.id.activate_button).performClick(); AppHarness.idleUntil(300) { false } }
                val cards = cardList(c)
                assertEquals(1, cards.adapter!!.itemCount)
                cards.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
                // the key of the newest invitation (card 500102) opens
                val opens = waitFor { stub("GET", "stub/hid/opens").takeIf { it.contains("bob@acme.example") } }
                assertTrue(opens, opens.contains("\"cardNumber\":\"500102\""))
            }
        }
    }

    @Test
    fun withoutAnInvitationTheUserRequestsAccess() {
        withMac(globex, """{"onboarding_flow_type": "ACS_INITIATED", "show_request_access_button": true}""", "hid-origo") {
            open("dave@initech.example", "Dave-pass-44").use { c ->
                AppHarness.idleUntil { shown(c) is MobileAccessSwitchFragment }
                repeat(3) { c.get().findViewById<View>(R.id.activate_button).performClick(); AppHarness.idleUntil(300) { false } }
                AppHarness.idleUntil { shown(c) is RequestAccessFragment }
                c.get().findViewById<View>(R.id.request_access).performClick()
                AppHarness.idleUntil { AppHarness.fragments(c.get()).any { it is ConfirmationBottomSheetDialog } }
                // the sheet tells that the request was sent; its button closes it
                val sheet = (AppHarness.fragments(c.get()).first { it is ConfirmationBottomSheetDialog } as ConfirmationBottomSheetDialog).requireDialog().window!!.decorView
                val tree = { AppHarness.viewTree(sheet) }
                AppHarness.idleUntil { "\"OK\"" in tree() }
                assertTrue(tree(), listOf("Request sent", "Close", "OK").all { "\"$it\"" in tree() })
                ScreenStart.find(sheet, "OK")!!.performClick()
                AppHarness.idleUntil { AppHarness.fragments(c.get()).none { it is ConfirmationBottomSheetDialog } }
                assertTrue(AppHarness.fragments(c.get()).none { it is ConfirmationBottomSheetDialog })
            }
        }
    }

    @Test
    fun anOpenpathBuildingListsItsDoorsOnTheFirstVisitAndTellsHowAnUnlockWent() {
        OpenpathHost.hostService()
        val core = OpenpathMobileAccessCore.getInstance()
        try {
            open("carol@globex.example", "Carol-pass-3").use { c ->
                AppHarness.idleUntil { shown(c) is MobileAccessSwitchFragment }
                repeat(3) { c.get().findViewById<View>(R.id.activate_button).performClick(); AppHarness.idleUntil(300) { false } }
                // the doors replace "Creating your card" as soon as the cloud has sent them
                OpenpathHost.runUntil { ScreenStart.find(c.get().window.decorView, "Main entrance") != null }
                assertTrue(AppHarness.texts(c.get()).toString(), "Creating your card" !in AppHarness.texts(c.get()))
                ScreenStart.tap(c.get(), "Main entrance")
                OpenpathHost.runUntil { "Access enabled" in AppHarness.texts(c.get()) }
                assertTrue(AppHarness.texts(c.get()).toString(), "Access enabled" in AppHarness.texts(c.get()))
                // in a lockdown the cloud refuses the door (403): the user is told why, and the door opens once it is lifted
                core.triggerLockdownPlan(601, 1, 8000)
                shown(c)!!.requireView().findViewById<RecyclerView>(R.id.card_list).scrollToPosition(1)
                ScreenStart.tap(c.get(), "Parking gate")
                OpenpathHost.runUntil { ShadowToast.getTextOfLatestToast() == "Lockdown is in effect." }
                assertEquals("Lockdown is in effect.", ShadowToast.getTextOfLatestToast())
                core.revertLockdownPlan(601, 2, 8000)
                ScreenStart.tap(c.get(), "Parking gate")
                OpenpathHost.runUntil { "Access enabled" in AppHarness.texts(c.get()) }
                assertTrue(AppHarness.texts(c.get()).toString(), "Access enabled" in AppHarness.texts(c.get()))
            }
        } finally {
            OpenpathHost.stop("carol@globex.example")
        }
    }

    /** Signs in, stores the buildings and the building's mobile access as the splash does, and opens mobile access as MainRouter does. */
    private fun open(email: String, password: String): ActivityController<MobileAccessActivity> {
        AppHarness.backend()
        AppHarness.signIn(email, password)
        val app = RuntimeEnvironment.getApplication()
        val component = (app as HqoApplication).component
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        try {
            component.buildingsPublicRepository().loadBuildings().blockingLast()
            val building = component.buildingsPublicRepository().getDefaultBuilding().blockingGet().uuid!!
            component.macRepository().loadMACImplementation(building).blockingLast()
        } finally {
            RxAndroidPlugins.reset()
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        return Robolectric.buildActivity(MobileAccessActivity::class.java).setup()
    }

    private fun shown(c: ActivityController<MobileAccessActivity>) =
        AppHarness.fragments(c.get()).firstOrNull { it.id == R.id.child_container }

    private fun cardList(c: ActivityController<MobileAccessActivity>): RecyclerView {
        AppHarness.idleUntil { (shown(c) as? CardFragment)?.view?.findViewById<RecyclerView>(R.id.card_list)?.adapter?.itemCount ?: 0 > 0 }
        assertTrue(AppHarness.fragments(c.get()).toString(), shown(c) is CardFragment)
        val list = shown(c)!!.requireView().findViewById<RecyclerView>(R.id.card_list)
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        return list
    }

    private fun waitFor(get: () -> String?): String {
        var found: String? = null
        AppHarness.idleUntil { found = get(); found != null }
        return found ?: ""
    }

    /** Runs [block] with the building's mobile-access settings changed on the backend, then puts them back. */
    private fun withMac(building: String, uiMetadata: String, integration: String? = null, block: () -> Unit) {
        AppHarness.backend()
        val before = stub("GET", "stub/mac_configs/$building")
        stub("PUT", "stub/mac_configs/$building", """{"ui_metadata": $uiMetadata${integration?.let { ", \"integration_name\": \"$it\"" } ?: ""}}""")
        try { block() } finally { stub("PUT", "stub/mac_configs/$building", before) }
    }

    private fun stub(method: String, path: String, body: String? = null): String {
        val http = URL(AppHarness.backend() + path).openConnection() as HttpURLConnection
        http.requestMethod = method
        if (body != null) {
            http.doOutput = true
            http.setRequestProperty("Content-Type", "application/json")
            http.outputStream.use { it.write(body.toByteArray()) }
        }
        return (if (http.responseCode < 400) http.inputStream else http.errorStream).bufferedReader().readText()
    }
}
