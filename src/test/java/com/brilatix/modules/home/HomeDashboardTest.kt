package com.brilatix.modules.home

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.SignedIn
import com.brilatix.app.HqoApplication
import com.brilatix.modules.articleview.view.ArticleViewActivity
import com.brilatix.modules.communityforum.view.CommunityForumActivity
import com.brilatix.modules.discover.view.DiscoverFragment
import com.brilatix.modules.filters.view.FiltersActivity
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.ScreenItemPosition
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.viewall.view.ViewAllModuleFragment
import com.brilatix.modules.webview.sdk.view.SdkWebViewActivity
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.checkbox.MaterialCheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The home dashboard of a signed-in user, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class HomeDashboardTest {

    private fun <T> withHome(email: String, password: String, block: (MainActivity, View) -> T): T {
        AppHarness.backend()
        AppHarness.signIn(email, password)
        return Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            AppHarness.idleUntil { home(activity)?.findViewById<RecyclerView>(R.id.home_categories_list)?.childCount ?: 0 > 0 }
            block(activity, home(activity)!!)
        }
    }

    private fun home(activity: MainActivity): View? = AppHarness.fragments(activity).lastOrNull { it is HomeFragment }?.view

    /** Clicks the utility button with this title (the horizontal list is scrolled to bind it). */
    private fun clickModule(home: View, title: String) {
        val list = home.findViewById<RecyclerView>(R.id.home_modules_list)
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            AppHarness.idleUntil(200) { list.findViewHolderForAdapterPosition(i) != null }
            val row = list.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            if (row.findViewById<TextView>(R.id.title).text == title) return row.findViewById<View>(R.id.image).performClick().let { }
        }
        throw AssertionError("no module $title")
    }

    @Test
    fun homeShowsTheBuildingsContentAndOpensAnArticle() = withHome("alice@acme.example", "Alice-pass-1") { activity, home ->
        val texts = AppHarness.texts(activity)
        assertEquals("Lobby renovation complete", home.findViewById<TextView>(R.id.promo_tile_title).text.toString())
        assertTrue(texts.toString(), texts.containsAll(listOf("News", "Events", "Offers", "Holiday party", "Free coffee Fridays")))
        assertTrue("Globex content stays out", "Welcome to Globex Plaza" !in texts)
        assertEquals("See more", home.findViewById<RecyclerView>(R.id.home_categories_list).getChildAt(0).findViewById<TextView>(R.id.view_all).text.toString())

        val events = home.findViewById<RecyclerView>(R.id.home_categories_list).getChildAt(1)
        val party = events.findViewById<RecyclerView>(R.id.articles_list).getChildAt(0)
        // an event shows its day on the calendar badge
        assertEquals("Dec 20th", party.findViewById<TextView>(R.id.calendar_month).text.toString() + " " + party.findViewById<TextView>(R.id.calendar_date).text)
        party.performClick()
        AppHarness.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val article = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleViewActivity::class.java.name, article.component?.className)
    }

    @Test
    fun offlineTheSecondBuildingsHomeShowsNoneOfTheFirstBuildingsCategories() = withHome("alice@acme.example", "Alice-pass-1") { activity, first ->
        val component = (RuntimeEnvironment.getApplication() as HqoApplication).component
        SignedIn.onTrampoline { component.buildingsPublicRepository().updateDefaultBuildingUuid("22222222-2222-4222-8222-222222222222").blockingAwait() }
        // no network: the server's host does not resolve, so home lists the cached first page
        component.sharedPreferences().edit().putString("whitelabelBaseUrl", "http://home.invalid/").commit()
        // as once a building is chosen: the app starts again from splash
        (AppHarness.fragments(activity).first { it is MainFragment } as MainFragment).presenter.router.openSplashScreen(null, null)
        AppHarness.idleUntil { home(activity).let { it != null && it !== first } }
        AppHarness.idleUntil(3000) { home(activity)!!.findViewById<RecyclerView>(R.id.home_categories_list).childCount > 0 }
        val texts = AppHarness.texts(activity)
        assertTrue(texts.toString(), listOf("News", "Events", "Offers", "Holiday party").none { it in texts })
    }

    @Test
    fun seeMoreOpensDiscover() = withHome("alice@acme.example", "Alice-pass-1") { activity, home ->
        home.findViewById<RecyclerView>(R.id.home_categories_list).getChildAt(0).findViewById<View>(R.id.view_all).performClick()
        val pager = activity.findViewById<ViewPager>(R.id.main_view_pager)
        val discover = { AppHarness.fragments(activity).first { it is DiscoverFragment }.requireView() }
        val titles = {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            val list = discover().findViewById<RecyclerView>(R.id.recycler_view)
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        }
        AppHarness.idleUntil { pager.currentItem == ScreenItemPosition.DISCOVER.index && titles().size == 2 }
        assertEquals(ScreenItemPosition.DISCOVER.index, pager.currentItem)
        // only the News category's posts
        assertEquals(listOf("Lobby renovation complete", "Fire drill on Thursday"), titles())
        assertEquals("News", discover().findViewById<TextView>(R.id.filters_name).text.toString())
    }

    @Test
    fun aCategoryChosenOnTheFilterScreenNarrowsDiscover() = withHome("alice@acme.example", "Alice-pass-1") { activity, _ ->
        activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = ScreenItemPosition.DISCOVER.index
        val discover = { AppHarness.fragments(activity).first { it is DiscoverFragment }.requireView() }
        val titles = {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            val list = discover().findViewById<RecyclerView>(R.id.recycler_view)
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        }
        AppHarness.idleUntil { discover().findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount == 5 }
        // no filter yet: no filter label or reset button
        assertEquals(View.GONE, discover().findViewById<View>(R.id.filters_name).visibility)
        assertEquals(View.GONE, discover().findViewById<View>(R.id.reset_filter).visibility)

        discover().findViewById<View>(R.id.filter).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        Robolectric.buildActivity(FiltersActivity::class.java, request.intent).setup().use { filters ->
            val list = filters.get().findViewById<RecyclerView>(R.id.filters_list)
            val rows = { (0 until list.childCount).map { list.getChildAt(it) } }
            val row = { text: String -> rows().first { it.findViewById<TextView>(R.id.title).text == text } }
            AppHarness.idleUntil { list.childCount == 2 }
            assertEquals(listOf("Categories", "Content type"), rows().map { it.findViewById<TextView>(R.id.title).text.toString() })
            row("Categories").performClick()
            AppHarness.idleUntil { list.childCount == 5 }
            row("Events").performClick()
            assertTrue(row("Events").findViewById<MaterialCheckBox>(R.id.title).isChecked)
            filters.get().findViewById<View>(R.id.apply).performClick()
            assertTrue(filters.get().isFinishing)
            shadowOf(activity).receiveResult(request.intent, shadowOf(filters.get()).resultCode, shadowOf(filters.get()).resultIntent)
        }
        AppHarness.idleUntil { titles().size == 2 }
        assertEquals(listOf("Holiday party", "Yoga at lunch"), titles())
        assertEquals("Events", discover().findViewById<TextView>(R.id.filters_name).text.toString())
        assertEquals(View.VISIBLE, discover().findViewById<View>(R.id.reset_filter).visibility)
    }

    @Test
    fun theForumOpensOnceItsTermsAreAccepted() = withHome("bob@acme.example", "Bob-pass-22") { activity, home ->
        clickModule(home, "Community forum")
        AppHarness.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val terms = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppHarness.viewTree(terms.window!!.decorView).contains("Acme Tower"))
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(CommunityForumActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun viewAllListsEveryModuleAndOpensOne() = withHome("alice@acme.example", "Alice-pass-1") { activity, home ->
        home.findViewById<View>(R.id.home_view_all_modules).performClick()
        val all = { AppHarness.fragments(activity).firstOrNull { it is ViewAllModuleFragment }?.view?.findViewById<RecyclerView>(R.id.modules_list) }
        AppHarness.idleUntil { (all()?.childCount ?: 0) > 0 }
        val rows = (0 until all()!!.childCount).map { all()!!.getChildAt(it) }
        val titles = rows.map { it.findViewById<TextView>(R.id.title).text.toString() }
        assertTrue(titles.toString(), titles.containsAll(listOf("Amenities", "Building guide", "SDK Test")))
        rows[titles.indexOf("Building guide")].performClick()
        AppHarness.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(SimpleWebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        // a mini app opens in the SDK web view, with its bridge
        rows[titles.indexOf("SDK Test")].performClick()
        AppHarness.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(SdkWebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
