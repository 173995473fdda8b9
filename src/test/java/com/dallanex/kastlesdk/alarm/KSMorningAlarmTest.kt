package com.dallanex.kastlesdk.alarm

import android.app.AlarmManager
import com.brilatix.AppHarness
import com.dallanex.kastlesdk.DallanexConstants
import com.dallanex.kastlesdk.DallanexManager
import com.dallanex.kastlesdk.DallanexStart
import com.dallanex.kastlesdk.DallanexStart.app
import com.dallanex.kastlesdk.DallanexStart.portal
import com.dallanex.kastlesdk.KeptJobWork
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

/** Office hours: saved to the portal, they set the alarms that start BLE in low-power mode before the day begins. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [KeptJobWork::class])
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
}
