package com.dallanex.kastlesdk.alarm

import android.app.AlarmManager
import android.content.Intent
import com.brilatix.AppHarness
import com.dallanex.kastlesdk.DallanexConstants
import com.dallanex.kastlesdk.DallanexManager
import com.dallanex.kastlesdk.DallanexStart
import com.dallanex.kastlesdk.DallanexStart.app
import com.dallanex.kastlesdk.DallanexStart.portal
import com.brilatix.JobWork
import com.dallanex.kastlesdk.ble.KSBLEService
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date

/** Office hours: saved to the portal, they set the alarms that start BLE in low-power mode before the day begins. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JobWork::class])
class KSMorningAlarmTest {

    @Test
    fun savedOfficeHoursScheduleTheAlarmThatStartsBle() {
        DallanexStart.registered()
        DallanexStart.runWork(1003)
        val setting = KSAdvanceSettingModel().apply {
            modeOfOperation = DallanexConstants.KSModeOfOperations.LOW_POWER_MODE
            officeStartTime = 9 * 60
            officeEndTime = 18 * 60
            workingDays = 0x7f
        }
        var saved: KSServiceResponse? = null
        DallanexManager.getInstance().fetchServiceManagerInteractor().saveAdvanceSetting(setting) { saved = it }
        AppHarness.idleUntil { saved != null }
        assertNull(saved!!.error)
        val prefs = portal("cardholders")
        assertTrue(prefs, listOf("\"ID\":11,\"Name\":\"LowPowerMode\"", "\"Value\":1}", "\"ID\":5,", "\"Value\":540}").all { prefs.contains(it) })

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        val starts = alarms.filter { shadowOf(it.operation).savedIntent.action == "start_alarm" }
        assertEquals(alarms.toString(), 3, starts.size)
        // the card screen started BLE at registration: forget that start, the alarm's must be seen
        while (shadowOf(app).nextStartedService != null) Unit
        starts.minBy { it.triggerAtTime }.operation!!.send()
        AppHarness.idleUntil { shadowOf(app).peekNextStartedService()?.component?.className == KSBLEService::class.java.name }
        assertEquals(KSBLEService::class.java.name, shadowOf(app).peekNextStartedService()?.component?.className)
    }

    @Test
    fun switchingToForegroundModeCancelsTheOfficeHourAlarms() {
        DallanexStart.registered()
        DallanexStart.runWork(1003)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val officeAlarms = { alarms.scheduledAlarms.filter { it.operation?.let { op -> shadowOf(op).savedIntent.action } in listOf("start_alarm", "stop_alarm") } }
        for (mode in listOf(DallanexConstants.KSModeOfOperations.LOW_POWER_MODE, DallanexConstants.KSModeOfOperations.FOREGROUND_MODE)) {
            val setting = KSAdvanceSettingModel().apply { modeOfOperation = mode; officeStartTime = 9 * 60; officeEndTime = 18 * 60; workingDays = 0x7f }
            var saved: KSServiceResponse? = null
            DallanexManager.getInstance().fetchServiceManagerInteractor().saveAdvanceSetting(setting) { saved = it }
            AppHarness.idleUntil { saved != null }
            assertNull(saved!!.error)
            if (mode == DallanexConstants.KSModeOfOperations.LOW_POWER_MODE) assertTrue(officeAlarms().isNotEmpty())
        }
        // the alarms set for the office hours before must not go on starting BLE in low-power mode
        assertEquals(officeAlarms().toString(), 0, officeAlarms().size)
    }

    @Test
    fun aTimeZoneChangeSchedulesTheStoredOfficeHours() {
        DallanexStart.registered()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        assertTrue(alarms.scheduledAlarms.none { shadowOf(it.operation).savedIntent.action == "start_alarm" })
        app.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED).setPackage(app.packageName))
        AppHarness.idleUntil { alarms.scheduledAlarms.count { shadowOf(it.operation).savedIntent.action == "start_alarm" } == 3 }
        // the default office day starts at 08:00: BLE starts half an hour before
        val first = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.action == "start_alarm" }.minBy { it.triggerAtTime }
        assertEquals("07:30", SimpleDateFormat("HH:mm").format(Date(first.triggerAtTime)))
    }
}
