package com.brilatix.mobileaccess.modules.proxy

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import com.brilatix.AppHarness
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessActivity
import com.brilatix.modules.ScreenStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** "Need help" on the Proxy keys screen mails the SDK's log file to support through the app's FileProvider. */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the SDK keeps its signed-in state in static fields
@Config(instrumentedPackages = ["co.rallaro.sdk.test.logs"])
class ProxyLogsTest {
    /**
     * Runs before any test of the class, so Retrofit's platform is chosen before the SDK first
     * loads it in this sandbox.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun callbacksOnTheMainThread() = retrofitCallbacksOnTheMainThread()
    }

    @Test
    fun needHelpMailsTheSdkLogs() {
        // Signs in on a first visit; the test needs only the signed-in state.
        proxyKeysScreen { _, _ -> }
        // signed in, the user opens the keys screen again: the SDK starts with its file log
        ScreenStart.fromHome("Door keys", ProxyMobileAccessActivity::class.java).use { c ->
            c.get().findViewById<View>(R.id.support_button).performClick()
            var chooser: Intent? = null
            // Started activities are consumed as they are read; other starts are skipped and the
            // first chooser is kept.
            AppHarness.idleUntil { chooser = chooser ?: shadowOf(c.get()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }; chooser != null }
            val mail = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND, mail.action)
            val logs = mail.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            // the attachment is the SDK's log file, shared through the app's FileProvider
            val app = RuntimeEnvironment.getApplication()
            // The log file sits in the cache directory, and the attachment must be this file's URI
            // under the "com.brilatix.provider" authority.
            val file = File(app.cacheDir, "temp_logs")
            assertEquals(FileProvider.getUriForFile(app, "com.brilatix.provider", file), logs)
            assertTrue(file.readText().contains("ProxySDK start BLE Scanner Service"))
        }
    }
}
