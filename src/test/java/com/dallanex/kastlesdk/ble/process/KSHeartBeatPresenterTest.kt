package com.dallanex.kastlesdk.ble.process

import android.provider.Settings
import com.brilatix.AppHarness
import com.dallanex.kastlesdk.DallanexStart
import com.dallanex.kastlesdk.DallanexStart.app
import com.brilatix.JobWork
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** The heartbeat the SDK sends when the card screen listens for readers: a device clock off the portal's is told to the user. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JobWork::class])
class KSHeartBeatPresenterTest {

    /**
     * PUTs the stub portal's clock offset in seconds and returns the HTTP status, which callers do
     * not check.
     */
    private fun portalClock(offsetSeconds: Int) = (URL(DallanexStart.base + "stub/dallanex/clock").openConnection() as HttpURLConnection).run {
        requestMethod = "PUT"; doOutput = true
        outputStream.use { it.write("{\"offset_seconds\":$offsetSeconds}".toByteArray()) }
        responseCode
    }

    @Test
    fun aClockTwoMinutesOffThePortalsIsShownOnTheCardScreen() {
        val screen = DallanexStart.registered()
        val message = "Your phone's clock is off. Set the date and time automatically to open doors."
        // No such toast before the skew, so the one awaited below comes from it.
        assertFalse(ShadowToast.showedToast(message))
        // the user sets the time by hand (with network time the SDK sends no heartbeat)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 0)
        // Portal clock 120 seconds ahead of the device.
        portalClock(120)
        try {
            // the card screen listens for readers again when it comes back
            screen.pause().resume()
            AppHarness.idleUntil { ShadowToast.showedToast(message) }
        } finally {
            // Put back in finally so a failed wait does not leave the offset for the next test.
            portalClock(0)
        }
        assertTrue(ShadowToast.showedToast(message))
    }
}
