package com.brilatix.modules.notifications

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.core.services.ColorsProvider
import com.brilatix.entities.notification.NotificationsEntity
import com.brilatix.modules.main.ScreenItemPosition
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.notificationdetails.view.NotificationDetailsActivity
import com.brilatix.modules.notifications.adapter.NotificationsAdapter
import com.brilatix.modules.notifications.view.NotificationsFragment
import com.brilatix.utils.fontprovider.FontsProviderImpl
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The notifications tab: the user's notifications newest first, unread badges, opening one marks it read. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTabTest {
    @Test
    fun openingAnUnreadNotificationShowsItAndMarksItRead() {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            fun list() = AppHarness.fragments(activity).firstOrNull { it is NotificationsFragment }?.view?.findViewById<RecyclerView>(R.id.recycler_view)
            AppHarness.idleUntil { (list()?.childCount ?: 0) == 2 }
            val nav = activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation)
            nav.selectedItemId = ScreenItemPosition.NOTIFICATIONS.index
            AppHarness.idleUntil(1000) { false }
            val rows = (0 until list()!!.childCount).map { list()!!.getChildAt(it) }
            assertEquals(listOf("Holiday party on the rooftop", "Lobby renovation complete"),
                rows.map { it.findViewById<TextView>(R.id.notification_title).text.toString() })
            assertTrue(rows.all { it.findViewById<View>(R.id.badge).visibility == View.VISIBLE })
            assertTrue(nav.getBadge(ScreenItemPosition.NOTIFICATIONS.index)?.isVisible == true)

            // the one with a post attached opens its details
            rows[1].performClick()
            AppHarness.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals(NotificationDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
            // the list now holds it as read (the rows redraw once the details screen is left)
            fun readAt(id: Long) = (list()!!.adapter as NotificationsAdapter).currentList.first { it.id == id }.readAt
            AppHarness.idleUntil { !readAt(501).isNullOrBlank() }
            assertFalse(readAt(501).isNullOrBlank())
            assertTrue("the other stays unread", readAt(502).isNullOrBlank())
            assertTrue(nav.getBadge(ScreenItemPosition.NOTIFICATIONS.index)?.isVisible == true)
        }
    }

    @Test
    fun aNotificationWithoutACreationDateIsListedLast() {
        val app = RuntimeEnvironment.getApplication()
        fun notification(id: Long, createdAt: String?) = NotificationsEntity(id, "Notification", 0, null, null, null, createdAt, null, "Notification $id", "post")
        val adapter = NotificationsAdapter({ _, _ -> }, 0, FontsProviderImpl(app, app.getSharedPreferences("fonts", 0)), ColorsProvider { 0 })
        adapter.submitList(mutableListOf(notification(1, "2026-12-01 09:05:00"), notification(2, null), notification(3, "2026-12-05 09:05:00")))
        assertEquals(listOf(3L, 1L, 2L), adapter.currentList.map { it.id })
    }
}
