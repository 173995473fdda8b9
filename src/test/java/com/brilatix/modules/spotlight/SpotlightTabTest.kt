package com.brilatix.modules.spotlight

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.spotlight.view.SpotlightFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The spotlight tab lists the building's spotlight content by category. */
@RunWith(RobolectricTestRunner::class)
class SpotlightTabTest {
    @Test
    fun spotlightShowsTheBuildingsHighlights() {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // Looked up afresh on each call: it is null until the spotlight fragment and its view
            // exist.
            fun list() = AppHarness.fragments(activity).firstOrNull { it is SpotlightFragment }?.view?.findViewById<RecyclerView>(R.id.content_list)
            // Two sections, Events and News, once the content has loaded.
            AppHarness.idleUntil { (list()?.childCount ?: 0) == 2 }
            val sections = (0 until list()!!.childCount).map { list()!!.getChildAt(it) }
            // Each pair is a section's title and the title of its first article only.
            assertEquals(listOf("Events" to "Holiday party", "News" to "Lobby renovation complete"), sections.map {
                it.findViewById<TextView>(R.id.title).text.toString() to
                    it.findViewById<RecyclerView>(R.id.articles_list).getChildAt(0).findViewById<TextView>(R.id.title).text.toString()
            })
        }
    }
}
