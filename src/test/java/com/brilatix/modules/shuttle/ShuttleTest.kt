package com.brilatix.modules.shuttle

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.modules.ScreenStart
import com.brilatix.modules.shuttle.paths.view.PathsFragment
import com.brilatix.modules.shuttle.routeinfo.view.RouteInfoActivity
import com.brilatix.modules.shuttle.routes.view.ShuttleActivity
import com.brilatix.modules.shuttle.stop.view.StopFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

/** Shuttle: routes, a route's inbound path with its stops, a stop's times and map, the route's info. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ShuttleTest {
    @Test
    fun aStopOfARouteListsItsTimesAndOpensInMaps() {
        ScreenStart.signIn()
        ScreenStart.open(ShuttleActivity::class.java).use { c ->
            val a = c.get()
            ScreenStart.tap(a, "Downtown loop")
            AppHarness.idleUntil { AppHarness.fragments(a).any { it is PathsFragment } && ScreenStart.shows(a, "Main entrance") }
            // the first tab: the outbound path's stops
            assertTrue(AppHarness.texts(a).toString(), AppHarness.texts(a).containsAll(listOf("Inbound", "Outbound", "Acme Tower", "South Station", "Atlantic Ave")))

            val paths = AppHarness.fragments(a).first { it is PathsFragment }
            paths.onOptionsItemSelected(RoboMenuItem(R.id.info))
            val info = shadowOf(a).nextStartedActivity
            assertEquals(RouteInfoActivity::class.java.name, info?.component?.className)
            org.robolectric.Robolectric.buildActivity(RouteInfoActivity::class.java, info).setup().use { i ->
                assertTrue(AppHarness.viewTree(i.get().window.decorView), ScreenStart.shows(i.get(), "Station to Acme Tower"))
            }

            ScreenStart.tap(a, "Main entrance")
            AppHarness.idleUntil { AppHarness.fragments(a).any { it is StopFragment } && ScreenStart.shows(a, "5:30 PM") }
            assertTrue(AppHarness.texts(a).toString(), AppHarness.texts(a).containsAll(listOf("5:00 PM", "5:30 PM")))
            // the address field shows the stop's address (its description), not its name again
            assertEquals("Main entrance", a.findViewById<android.widget.TextView>(R.id.address).text.toString())

            val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
            shadowOf(a.packageManager).addActivityIfNotPresent(maps)
            shadowOf(a.packageManager).addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo") })
            a.findViewById<android.view.View>(R.id.open_in_maps).performClick()
            assertEquals("geo:42.3554,-71.0605", shadowOf(a).nextStartedActivity?.data?.toString())
        }
    }
}
