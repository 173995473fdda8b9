package com.dallanex.kastlesdk.services.api

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.net.ConnectivityManager
import com.brilatix.AppHarness
import com.dallanex.kastlesdk.DallanexConstants
import com.dallanex.kastlesdk.DallanexManager
import com.dallanex.kastlesdk.DallanexStart
import com.dallanex.kastlesdk.DallanexStart.app
import com.dallanex.kastlesdk.DallanexStart.portal
import com.brilatix.JobWork
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Preferences saved without a network are kept on the device and sent to the portal by a job once the network is back. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JobWork::class])
class KSOfflinePreferenceServiceTest {

    @Test
    fun officeHoursSavedOfflineReachThePortalWhenTheNetworkIsBack() {
        DallanexStart.registered()
        DallanexStart.runWork(1003)
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // A null active network makes the save below happen offline.
        connectivity.setActiveNetworkInfo(null)
        val setting = KSAdvanceSettingModel().apply {
            modeOfOperation = DallanexConstants.KSModeOfOperations.LOW_POWER_MODE
            // 7 * 60 = 420 and 16 * 60 = 960 minutes from midnight, the values checked at the
            // portal.
            officeStartTime = 7 * 60
            officeEndTime = 16 * 60
            workingDays = 0x1f
        }
        var saved: KSServiceResponse? = null
        DallanexManager.getInstance().fetchServiceManagerInteractor().saveAdvanceSetting(setting) { saved = it }
        AppHarness.idleUntil { saved != null }
        // The save reports no error although offline: the setting is kept on the device.
        assertNull(saved!!.error)
        // Offline, so the portal must not have the 420 start yet.
        assertFalse(portal("cardholders"), portal("cardholders").contains("\"Value\":420}"))
        // getPendingJob returns null if job 1007 was never scheduled, and the next line then
        // throws.
        val job = app.getSystemService(JobScheduler::class.java).getPendingJob(1007)
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.networkType)

        connectivity.setActiveNetworkInfo(network)
        // The network is restored first; the job is started by hand with null parameters, because
        // the shadow scheduler does not run it.
        Robolectric.buildService(KSOfflinePreferenceService::class.java).create().get().onStartJob(null)
        AppHarness.idleUntil { portal("cardholders").contains("\"Value\":420}") }
        assertTrue(portal("cardholders"), listOf("\"ID\":5,", "\"Value\":420}", "\"Value\":960}").all { portal("cardholders").contains(it) })
    }
}
