package com.brilatix.core.ui.fontsawesome

import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.spotlight.view.SpotlightFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The icon font from the app's start: the tabs, the tab toolbar's menu button and home's modules draw their icons from it. */
@RunWith(RobolectricTestRunner::class)
class FontsAwesomeDrawableTest {
    @Test
    fun theTabsTheMenuButtonAndHomesModulesShowFontIcons() {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        // Signed in first, so the activity starts past the sign-in screen.
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // Null until a fragment of that type has a view. lastOrNull takes the latest in walk
            // order when several are present.
            val view = { type: Class<*> -> AppHarness.fragments(activity).lastOrNull { type.isInstance(it) }?.view }
            val modules = { view(HomeFragment::class.java)?.findViewById<RecyclerView>(R.id.home_modules_list) }
            // Both load from the backend: waits for at least one home module row and for the
            // spotlight fragment.
            AppHarness.idleUntil { (modules()?.childCount ?: 0) > 0 && view(SpotlightFragment::class.java) != null }
            val tabs = view(MainFragment::class.java)!!.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).menu
            assertEquals(5, tabs.size())
            (0 until tabs.size()).forEach { assertTrue(tabs.getItem(it).icon is FontsAwesomeDrawable) }
            assertTrue(view(SpotlightFragment::class.java)!!.findViewById<Toolbar>(R.id.toolbar).navigationIcon is FontsAwesomeDrawable)
            // The first module row's partner logo.
            assertTrue(modules()!!.getChildAt(0).findViewById<ImageView>(R.id.partner_logo).drawable is FontsAwesomeDrawable)
        }
    }
}
