package com.brilatix.modules.articleview

import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.SignedIn
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.ScreenStart
import com.brilatix.modules.articleview.view.ArticleViewActivity
import com.brilatix.modules.eventrsvp.view.EventRsvpBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/** The article view of a post, an offer and an event, opened as home and discover open an article. */
@RunWith(RobolectricTestRunner::class)
class ArticleViewTest {
    @Before
    fun setUp() = ScreenStart.signIn()

    private fun open(uuid: String, type: String) =
        ScreenStart.open(ArticleViewActivity::class.java, bundleOf(ArticleViewActivity.ARTICLE_ENTITY to CategoryInfoEntity(uuid, type))).get()

    @Test
    fun aPostShowsNoCalendarOrMapLinks() {
        val post = open("c0000000-0000-4000-8000-000000000401", "post")
        assertTrue(ScreenStart.shows(post, "Lobby renovation complete"))
        val texts = AppHarness.texts(post)
        assertTrue(texts.toString(), "The lobby reopened with new seating, a living wall and faster elevators." in texts)
        assertTrue(texts.toString(), "Add to calendar" !in texts && "Open in maps" !in texts)
    }

    @Test
    fun anOfferShowsItsDetails() {
        val offer = open("c0000000-0000-4000-8000-000000000405", "offer")
        assertTrue(AppHarness.texts(offer).toString(), ScreenStart.shows(offer, "Free coffee Fridays"))
        val texts = AppHarness.texts(offer)
        assertTrue(texts.toString(), texts.containsAll(listOf("Hosted by Blue Bottle Cafe", "Show the app at the counter.")))
        assertTrue(texts.toString(), "Add to calendar" !in texts)
        // the offer has no call to action, so no button shows
        assertFalse(offer.findViewById<AppCompatButton>(R.id.action_button).isShown)
    }

    @Test
    fun anEventTakesAnRsvpAndThenShowsTheAttendance() {
        val yoga = "c0000000-0000-4000-8000-000000000404"
        try {
            val event = open(yoga, "event_post")
            val rsvp = event.findViewById<AppCompatButton>(R.id.action_button)
            AppHarness.idleUntil { rsvp.text.isNotEmpty() }
            // an event without a limit or its own label takes an RSVP under the localized label
            assertEquals("RSVP", rsvp.text.toString())
            assertTrue(rsvp.isEnabled)
            rsvp.performClick()
            val sheet = { AppHarness.fragments(event).filterIsInstance<EventRsvpBottomSheet>().firstOrNull()?.view }
            AppHarness.idleUntil { sheet() != null }
            val confirm = sheet()!!.findViewById<AppCompatButton>(R.id.confirm_action_button)
            assertEquals("RSVP", confirm.text.toString())
            confirm.performClick()
            AppHarness.idleUntil { confirm.text.toString() == "OK" }
            confirm.performClick()
            AppHarness.idleUntil { ScreenStart.find(event.window.decorView, "Cancel RSVP") != null }
            val texts = AppHarness.texts(event)
            assertTrue(texts.toString(), texts.containsAll(listOf("You're going", "Attending", "Cancel RSVP")))
            assertTrue(texts.toString(), "RSVP" !in texts)
        } finally {
            // the backend's state lives for the whole run
            SignedIn.call("PUT", "api/tenant/v1/event-posts/$yoga/recall")
        }
    }

    @Test
    fun anEventsTimesAreShownInTheDevicesZoneInSummerTime() {
        val zone = TimeZone.getDefault()
        // Sydney keeps summer time (UTC+11) in December
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"))
        try {
            val time = open("c0000000-0000-4000-8000-000000000403", "event_post").findViewById<TextView>(R.id.time)
            AppHarness.idleUntil { time.text.isNotEmpty() }
            // the party runs from 17:00 to 21:00 UTC
            assertTrue(time.text.toString(), time.text.startsWith("4:00 AM – 8:00 AM"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
