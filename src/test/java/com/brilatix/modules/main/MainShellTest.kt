package com.brilatix.modules.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.notificationssettings.view.NotificationsSettingsActivity
import com.brilatix.modules.profile.view.ProfileActivity
import com.brilatix.modules.reward.view.RewardFragment
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** The main shell from the app's start: tabs, drawer header, building switch, referral share, modules from home. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    private val acme = "11111111-1111-4111-8111-111111111111"
    private val harbor = "22222222-2222-4222-8222-222222222222"

    /** Signs Alice in, starts the app and waits for the tabs with home's utility buttons. */
    private fun <T> withMain(block: (MainActivity, MainFragment) -> T): T {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        return Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            AppHarness.idleUntil { modules(activity).isNotEmpty() }
            block(activity, AppHarness.fragments(activity).first { it is MainFragment } as MainFragment)
        }
    }

    private fun homeList(activity: MainActivity): RecyclerView? =
        AppHarness.fragments(activity).lastOrNull { it is HomeFragment }?.view?.findViewById(R.id.home_modules_list)

    /** The utility buttons home shows, by title (the horizontal list is scrolled to bind each). */
    private fun modules(activity: MainActivity): List<String> {
        val list = homeList(activity) ?: return emptyList()
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { i ->
            list.scrollToPosition(i)
            AppHarness.idleUntil(100) { list.findViewHolderForAdapterPosition(i) != null }
            list.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(R.id.title)?.text?.toString()
        }.filter { it.isNotEmpty() }
    }

    private fun buildingRow(main: MainFragment, name: String): View {
        val list = main.requireView().findViewById<RecyclerView>(R.id.main_buildings_list)
        AppHarness.idleUntil { (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.building_name).text == name } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.building_name).text == name }
    }

    private fun newMain(activity: MainActivity, old: MainFragment): MainFragment? =
        AppHarness.fragments(activity).firstOrNull { it is MainFragment && it !== old } as MainFragment?

    private fun call(method: String, path: String, body: String?, token: String? = null): String {
        val c = URL(AppHarness.backend() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty("Authorization", "bearer $it") }
        body?.let { b -> c.doOutput = true; c.outputStream.use { it.write(b.toByteArray()) } }
        return c.inputStream.bufferedReader().readText()
    }

    private fun aliceToken() =
        JSONObject(call("POST", "api/auth/login", """{"email":"alice@acme.example","password":"Alice-pass-1"}""")).getString("token")

    /** Alice's default building as the backend holds it. */
    private fun backendDefaultBuilding() = JSONObject(call("GET", "api/users/current", null, aliceToken())).optString("default_building_uuid")

    /** Puts Alice's default building back on the backend (its state lives for the whole test run). */
    private fun restoreDefaultBuilding() {
        call("PUT", "api/users/current", """{"default_building_uuid":"$acme"}""", aliceToken())
    }

    @Test
    fun theTabsComeFromTheScreenItemsAndOpenOnTap() = withMain { activity, main ->
        val nav = main.requireView().findViewById<BottomNavigationView>(R.id.main_bottom_navigation)
        assertEquals(listOf("Home", "Spotlight", "Discover", "Rewards", "Notifications"),
            (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })
        nav.selectedItemId = ScreenItemPosition.REWARDS.index
        AppHarness.idleUntil { AppHarness.texts(activity).contains("12") }
        assertEquals(ScreenItemPosition.REWARDS.index, main.requireView().findViewById<ViewPager>(R.id.main_view_pager).currentItem)
        // Alice's wallet holds 1250 points, shown as $12.50
        val wallet = AppHarness.fragments(activity).first { it is RewardFragment }.requireView()
        assertEquals("12", wallet.findViewById<TextView>(R.id.dollars).text.toString())
        assertEquals("50", wallet.findViewById<TextView>(R.id.cents).text.toString())
    }

    @Test
    fun theDrawerShowsTheUserAndTheirBuildings() = withMain { _, main ->
        main.openDrawer()
        AppHarness.idleUntil { main.requireView().findViewById<TextView>(R.id.main_user_company).text.isNotEmpty() }
        assertEquals("Alice Archer", main.requireView().findViewById<TextView>(R.id.main_user_name).text.toString())
        assertEquals("Acme Corp", main.requireView().findViewById<TextView>(R.id.main_user_company).text.toString())
        assertTrue(buildingRow(main, "Acme Tower").isSelected)
        assertTrue(!buildingRow(main, "Harbor Point").isSelected)
    }

    @Test
    fun switchingTheBuildingRestartsFromSplashWithTheNewBuilding() = withMain { activity, main ->
        try {
            assertTrue(modules(activity).toString(), "Amenities" in modules(activity))
            buildingRow(main, "Harbor Point").performClick()
            AppHarness.idleUntil { newMain(activity, main) != null && modules(activity) == listOf("Companies") }
            assertNotNull("a new shell after splash", newMain(activity, main))
            // Harbor Point's only utility button, and the user's default building on the backend
            assertEquals(listOf("Companies"), modules(activity))
            assertEquals(harbor, backendDefaultBuilding())
        } finally {
            restoreDefaultBuilding()
        }
    }

    @Test
    fun shareOpensTheReferralShareSheet() = withMain { _, main ->
        main.requireView().findViewById<TextView>(R.id.main_drawer_share).performClick()
        AppHarness.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet?.isShowing == true)
        assertTrue(AppHarness.viewTree(sheet!!.window!!.decorView).contains("Copy link"))
    }

    @Test
    fun homeAndTheDrawerOpenTheirModules() = withMain { activity, main ->
        val list = homeList(activity)!!
        val guide = modules(activity).indexOf("Building guide")
        list.scrollToPosition(guide)
        AppHarness.idleUntil { list.findViewHolderForAdapterPosition(guide) != null }
        list.findViewHolderForAdapterPosition(guide)!!.itemView.findViewById<View>(R.id.image).performClick()
        AppHarness.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(SimpleWebViewActivity::class.java.name, web.component?.className)
        assertEquals(AppHarness.backend() + "web/guide", web.getStringExtra("BaseWebViewFragment.ARGUMENT_URL_TO_LOAD"))

        // a contact module dials its number
        val desk = modules(activity).indexOf("Front desk")
        list.scrollToPosition(desk)
        AppHarness.idleUntil { list.findViewHolderForAdapterPosition(desk) != null }
        list.findViewHolderForAdapterPosition(desk)!!.itemView.findViewById<View>(R.id.image).performClick()
        AppHarness.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:+15550100", dial.action to dial.dataString)

        main.requireView().findViewById<TextView>(R.id.main_drawer_profile).performClick()
        assertEquals(ProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        main.requireView().findViewById<TextView>(R.id.main_drawer_notifications_settings).performClick()
        assertEquals(NotificationsSettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    // ---- rules the jobs rest on ----

    @Test
    fun tappingTheSelectedBuildingKeepsTheShell() = withMain { activity, main ->
        buildingRow(main, "Acme Tower").performClick()
        AppHarness.idleUntil(1500) { newMain(activity, main) != null }
        assertSame(main, AppHarness.fragments(activity).first { it is MainFragment })
    }

    @Test
    fun aLinkToAnotherBuildingSwitchesFirstThenOpensItsScreen() = withMain { activity, main ->
        try {
            main.onDeepLinkReceived(JSONObject().put("+clicked_branch_link", true).put("building_uuid", harbor).put("screen", "Rewards"))
            AppHarness.idleUntil { newMain(activity, main)?.view?.findViewById<ViewPager>(R.id.main_view_pager)?.currentItem == ScreenItemPosition.REWARDS.index }
            assertEquals(ScreenItemPosition.REWARDS.index, newMain(activity, main)!!.requireView().findViewById<ViewPager>(R.id.main_view_pager).currentItem)
            AppHarness.idleUntil { modules(activity) == listOf("Companies") }
            assertEquals(listOf("Companies"), modules(activity))
        } finally {
            restoreDefaultBuilding()
        }
    }

    @Test
    fun navigatingFromAScreenThatLostItsActivityDoesNothing() {
        // a router whose fragment is detached passes a null activity
        MainActivity.navigate(null)
        com.brilatix.modules.articleview.view.ArticleViewActivity.navigate(null, com.brilatix.entities.homecontent.CategoryInfoEntity("c0000000-0000-4000-8000-000000000401", "post"))
    }
}
