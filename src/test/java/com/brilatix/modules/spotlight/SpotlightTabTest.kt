package com.brilatix.modules.spotlight

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.app.data.track.repositories.TrackRepositoryImpl
import com.brilatix.modules.articleview.view.ArticleViewActivity
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.spotlight.view.SpotlightFragment
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The spotlight tab lists the building's spotlight content by category. */
@RunWith(RobolectricTestRunner::class)
class SpotlightTabTest {
    @Test
    fun spotlightShowsTheBuildingsHighlights() {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            fun list() = AppHarness.fragments(activity).firstOrNull { it is SpotlightFragment }?.view?.findViewById<RecyclerView>(R.id.content_list)
            AppHarness.idleUntil { (list()?.childCount ?: 0) == 2 }
            val sections = (0 until list()!!.childCount).map { list()!!.getChildAt(it) }
            assertEquals(listOf("Events" to "Holiday party", "News" to "Lobby renovation complete"), sections.map {
                it.findViewById<TextView>(R.id.title).text.toString() to
                    it.findViewById<RecyclerView>(R.id.articles_list).getChildAt(0).findViewById<TextView>(R.id.title).text.toString()
            })
        }
    }

    /** A tapped article opens while the tap's tracking call is still on its way, as on a slow network. */
    @Test
    fun aTappedArticleOpensWithoutWaitingForItsTracking() {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            fun list() = AppHarness.fragments(activity).firstOrNull { it is SpotlightFragment }?.view?.findViewById<RecyclerView>(R.id.content_list)
            AppHarness.idleUntil { (list()?.childCount ?: 0) == 2 }
            val network = TestScheduler()
            RxJavaPlugins.setIoSchedulerHandler { io -> if (Throwable().stackTrace.any { it.className.startsWith(TrackRepositoryImpl::class.java.name) }) network else io }
            try {
                list()!!.getChildAt(0).findViewById<RecyclerView>(R.id.articles_list).getChildAt(0).performClick()
                AppHarness.idleUntil(2000) { shadowOf(activity).peekNextStartedActivity() != null }
            } finally { RxJavaPlugins.reset() }
            assertEquals(ArticleViewActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
            network.triggerActions()
        }
    }
}
