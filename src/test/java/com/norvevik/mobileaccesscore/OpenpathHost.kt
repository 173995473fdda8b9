package com.norvevik.mobileaccesscore

import android.content.ComponentName
import android.content.Intent
import com.brilatix.AppHarness
import com.brilatix.app.HqoApplication
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** Test-side host for the Openpath core: what Android does for its service, and the user's invitation from the backend. */
object OpenpathHost {
    /**
     * This is the building id used in the invitation path.
     */
    const val GLOBEX = "33333333-3333-4333-8333-333333333333"

    /** Android creates and starts the service on startService and hands its binder to bindService; Robolectric needs telling. */
    fun hostService() {
        val app = RuntimeEnvironment.getApplication()
        // startCommand follows create, as Android runs a started service.
        service = Robolectric.buildService(OpenpathForegroundService::class.java).create().startCommand(0, 1)
        // The service's binder is registered for its component, so the core's bindService receives
        // it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OpenpathForegroundService::class.java), service!!.get().onBind(Intent()))
    }

    private var service: ServiceController<OpenpathForegroundService>? = null

    /** Ends the core and its service (they outlive a test in the sandbox) and forgets the phone the stand-in cloud provisioned. */
    fun stop(email: String) {
        // The core is destroyed before the service it binds to.
        OpenpathMobileAccessCore.getInstance().destroy()
        service?.destroy()
        service = null
        val c = URL(AppHarness.backend() + "stub/openpath/credentials?email=$email").openConnection() as HttpURLConnection
        c.requestMethod = "DELETE"
        // Opening the input stream sends the DELETE. HttpURLConnection throws on an error status.
        c.inputStream.close()
    }

    /** The signed-in user's Openpath invitation token for Globex Plaza, as the mobile access screen reads it. */
    fun invitation(): String {
        val token = (RuntimeEnvironment.getApplication() as HqoApplication).component.tokenProvider().token
        val c = URL(AppHarness.backend() + "api/mac/v2/BUILDING/$GLOBEX/users/current/invitations").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "bearer $token")
        // This takes the first invitation's code and throws if "data" is empty.
        return JSONObject(c.inputStream.reader().readText()).getJSONArray("data").getJSONObject(0).getString("invitationCode")
    }

    /** Lets the core's timers and threads run: the fake clock moves on [stepMs] a step until [done] holds. */
    fun runUntil(timeoutMs: Long = 15_000, stepMs: Long = 100, done: () -> Boolean) {
        // The timeout is measured in wall-clock time. On timeout the method returns without
        // failing, so the caller's assertions report it.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS)
            // The sleep gives the core's background threads time to run between looper steps.
            Thread.sleep(20)
        }
    }
}
