package com.dallanex.kastlesdk

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import com.brilatix.AppHarness
import com.brilatix.JobWork
import com.brilatix.app.HqoApplication
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules.dallanex.DallanexModuleActivity
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment
import com.brilatix.modules.ScreenStart
import androidx.core.app.JobIntentService
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** A signed-in user with every permission, registered with the dallanex portal through the app's own module screens. */
object DallanexStart {
    val app get() = RuntimeEnvironment.getApplication() as HqoApplication
    /**
     * Set only by signedIn (and so by registered); portal and portalClock read it, so they need
     * one of those to have run first or this throws.
     */
    lateinit var base: String
    /** Erin works in Seaport Commons, whose doors are on dallanex; the portal knows her by this e-mail and phone. */
    const val EMAIL = "erin@seaport.example"
    const val PHONE = "6175550105"

    /** A signed-in user whose buildings and mobile-access settings are stored, as the splash and home leave them; gives the backend's URL. */
    fun signedIn(): String {
        // JobIntentService keeps, in a static map, the job scheduler of the first app the JVM ran: each test's app has its own
        JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // Pending jobs left by an earlier test are dropped before this test queues any.
        JobWork.clear()
        base = AppHarness.backend()
        AppHarness.signIn(EMAIL, "Erin-pass-55")
        // Work the repositories move to the main thread runs inline instead, so the blocking waits
        // below can finish on the test's thread.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        try {
            app.component.buildingsPublicRepository().loadBuildings().blockingLast()
            // Needs a default building with a uuid: the !! throws if loadBuildings stored none.
            app.component.macRepository().loadMACImplementation(app.component.buildingsPublicRepository().getDefaultBuilding().blockingGet().uuid!!).blockingLast()
        } finally {
            // Reset in finally so a failed load does not leave the inline main-thread scheduler
            // for later code.
            RxAndroidPlugins.reset()
        }
        // home keeps the e-mail before it opens the module
        app.component.sharedPreferences().edit().putString("USER_EMAIL_INFO", EMAIL).commit()
        return base
    }

    /**
     * Signs in, grants permissions, turns on Bluetooth and GPS, then registers by phone and PIN;
     * returns once the card fragment shows.
     */
    fun registered(): ActivityController<DallanexModuleActivity> {
        signedIn()
        // Granted before the module opens, so it does not stop to ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACTIVITY_RECOGNITION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val controller = ScreenStart.fromHome("Mobile access", DallanexModuleActivity::class.java)
        val activity = controller.get()
        AppHarness.idleUntil { activity.findViewById<View>(R.id.register_view)?.isShown == true }
        activity.findViewById<EditText>(R.id.phone_number).setText(PHONE)
        activity.findViewById<View>(R.id.submit).performClick()
        AppHarness.idleUntil { activity.findViewById<View>(R.id.code_view)?.isShown == true }
        // The last "code" in the outbox is the newest PIN: with {"code":"1234"} then
        // {"code":"5678"} it takes 5678; with none, last() throws.
        val pin = Regex("\"code\":\"(\\d+)\"").findAll(URL(base + "stub/outbox?to=$EMAIL").readText()).last().groupValues[1]
        activity.findViewById<EditText>(R.id.code_view).setText(pin)
        activity.findViewById<View>(R.id.next).performClick()
        AppHarness.idleUntil { AppHarness.fragments(activity).any { it is DallanexCardFragment } }
        return controller
    }

    /** Runs the queued work of a JobIntentService job as the job scheduler would (the test class needs @Config(shadows = [JobWork::class])). */
    fun runWork(jobId: Int) = check(JobWork.run(jobId) > 0) { "no pending job $jobId" }

    /** What the stand-in portal holds for the user: dallanex_<name> items (JSON text). */
    fun portal(name: String): String = URL(base + "stub/dallanex/$name?EmailId=$EMAIL").readText()
}
