package com.brilatix.utils

import android.graphics.Color
import android.widget.TextView
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The building's theme from the app's start: its primary colour and its fonts (shipped in the assets) on the home screen. */
@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    @Test
    fun theBuildingsPrimaryColourAndFontsReachHome() {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val link = { AppHarness.fragments(controller.get()).lastOrNull { it is HomeFragment }?.view?.findViewById<TextView>(R.id.home_view_all_modules) }
            // The colour shows only once the theme has arrived, so the test idles until then.
            AppHarness.idleUntil { link()?.currentTextColor == Color.parseColor("#1E3A8A") }
            assertEquals(Color.parseColor("#1E3A8A"), link()!!.currentTextColor)
            // Acme Tower's theme names Montserrat, which the app loads from fonts/Montserrat.ttf
            val body = (RuntimeEnvironment.getApplication() as HqoApplication).component.fontsProvider().bodyFont
            assertNotNull(body)
            // The link carries the provider's body typeface, and that typeface must not be null.
            assertEquals(body, link()!!.typeface)
        }
    }
}
