package com.brilatix.modules.officecapacitynative

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.modules.ScreenStart
import com.brilatix.modules.officecapacitynative.create.view.OfficeCapacityCreateFragment
import com.brilatix.modules.officecapacitynative.view.OfficeCapacityActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Office capacity: the day's attendance requests by calendar and list; a new request with its priority and agreements. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class OfficeCapacityTest {
    @Test
    fun aRequestWithPriorityAndAgreementsShowsInTheDaysList() {
        ScreenStart.signIn()
        ScreenStart.open(OfficeCapacityActivity::class.java, bundleOf("toolbar_title" to "Office")).use { c ->
            val a = c.get()
            assertTrue(ScreenStart.shows(a, "Maximum capacity: 2"))
            ScreenStart.tap(a, "New Request")
            AppHarness.idleUntil { AppHarness.fragments(a).any { it is OfficeCapacityCreateFragment } && ScreenStart.shows(a, "Team day") }
            // nothing filled yet: the form cannot be sent
            assertFalse(a.findViewById<android.view.View>(R.id.submit_request_button).isEnabled)
            ScreenStart.tap(a, "Team day")
            val terms = a.findViewById<RecyclerView>(R.id.terms_list)
            AppHarness.idleUntil { terms.childCount >= 3 }
            for (i in 0 until terms.childCount) terms.getChildAt(i).performClick()
            AppHarness.idleUntil { (0 until terms.childCount).all { terms.getChildAt(it).findViewById<CheckBox>(R.id.checkbox).isChecked } }
            a.findViewById<android.view.View>(R.id.arrival_time_value_edit).performClick()
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(9, 30); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
            assertTrue(a.findViewById<android.view.View>(R.id.submit_request_button).isEnabled)
            a.findViewById<android.view.View>(R.id.submit_request_button).performClick()
            AppHarness.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            AppHarness.idleUntil { AppHarness.fragments(a).none { it is OfficeCapacityCreateFragment } && ScreenStart.shows(a, "Approved") }
            val texts = AppHarness.texts(a)
            assertTrue(texts.toString(), texts.containsAll(listOf("Approved", "Priority: Medium", "Approved requests: 1")))
            val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(java.util.Date())
            val saved = org.json.JSONArray(ScreenStart.api("GET", "api/office-requests?date=$today&user_uuid=aaaaaaaa-0001-4000-8000-000000000001")).getJSONObject(0)
            assertEquals(2, saved.getInt("priority_id"))
            assertTrue(saved.toString(), saved.getJSONArray("agreements").toString().contains("0f000000-0000-4000-8000-000000000001"))
        }
    }

    @Test
    fun pickingADayInTheCalendarListsThatDaysRequest() {
        ScreenStart.signIn("bob@acme.example", "Bob-pass-22")
        ScreenStart.open(OfficeCapacityActivity::class.java, bundleOf("toolbar_title" to "Office")).use { c ->
            val a = c.get()
            assertTrue(ScreenStart.shows(a, "Maximum capacity: 2"))
            val calendar = a.findViewById<RecyclerView>(R.id.calendar_recycler)
            AppHarness.idleUntil { calendar.childCount > 0 }
            val day = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DATE, 7) }.time
            ScreenStart.api("POST", "api/office-requests", """{"date_requested":"${java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(day)}",
                "building_uuid":"11111111-1111-4111-8111-111111111111","company_uuid":"cccccccc-0002-4000-8000-000000000002","priority_id":2,"reason":"Team day"}""")
            calendar.scrollToPosition(7)
            ScreenStart.tap(a, java.text.SimpleDateFormat("dd", java.util.Locale.getDefault()).format(day))
            AppHarness.idleUntil { ScreenStart.shows(a, "Reason: Team day") }
            assertTrue(AppHarness.texts(a).toString(), AppHarness.texts(a).containsAll(listOf("Approved", "Reason: Team day")))
        }
    }
    @Test
    fun aRequestForALaterDayArrivesOnThatDay() {
        ScreenStart.signIn()
        ScreenStart.open(OfficeCapacityActivity::class.java, bundleOf("toolbar_title" to "Office")).use { c ->
            val a = c.get()
            assertTrue(ScreenStart.shows(a, "Maximum capacity: 2"))
            val calendar = a.findViewById<RecyclerView>(R.id.calendar_recycler)
            AppHarness.idleUntil { calendar.childCount > 0 }
            val day = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DATE, 7) }.time
            calendar.scrollToPosition(7)
            ScreenStart.tap(a, java.text.SimpleDateFormat("dd", java.util.Locale.getDefault()).format(day))
            ScreenStart.tap(a, "New Request")
            AppHarness.idleUntil { AppHarness.fragments(a).any { it is OfficeCapacityCreateFragment } && ScreenStart.shows(a, "Team day") }
            ScreenStart.tap(a, "Team day")
            val terms = a.findViewById<RecyclerView>(R.id.terms_list)
            AppHarness.idleUntil { terms.childCount >= 3 }
            for (i in 0 until terms.childCount) terms.getChildAt(i).performClick()
            a.findViewById<android.view.View>(R.id.arrival_time_value_edit).performClick()
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(9, 30); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
            a.findViewById<android.view.View>(R.id.submit_request_button).performClick()
            AppHarness.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            val date = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(day)
            val saved = org.json.JSONArray(ScreenStart.api("GET", "api/office-requests?date=$date&user_uuid=aaaaaaaa-0001-4000-8000-000000000001")).getJSONObject(0)
            // the arrival time is picked for the request's day, not for today
            val arrival = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US)
                .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.parse(saved.getString("arrival_time"))!!
            assertEquals(date, java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(arrival))
        }
    }
}
