package com.dallanex.kastlesdk

import android.Manifest
import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.app.job.JobWorkItem
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import com.brilatix.AppHarness
import com.brilatix.app.HqoApplication
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules.dallanex.DallanexModuleActivity
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment
import androidx.core.app.JobIntentService
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.robolectric.shadows.ShadowJobScheduler
import java.net.URL

/** A signed-in user with every permission, registered with the dallanex portal through the app's own module screens. */
object DallanexStart {
    val app get() = RuntimeEnvironment.getApplication() as HqoApplication
    lateinit var base: String

    fun registered(): ActivityController<DallanexModuleActivity> {
        // JobIntentService keeps, in a static map, the job scheduler of the first app the JVM ran: each test's app has its own
        JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        base = AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        try {
            app.component.buildingsPublicRepository().loadBuildings().blockingLast()
            app.component.macRepository().loadMACImplementation(app.component.buildingsPublicRepository().getDefaultBuilding().blockingGet().uuid!!).blockingLast()
        } finally {
            RxAndroidPlugins.reset()
        }
        app.component.sharedPreferences().edit().putString("USER_EMAIL_INFO", "alice@acme.example").commit()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACTIVITY_RECOGNITION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val controller = Robolectric.buildActivity(DallanexModuleActivity::class.java).setup()
        val activity = controller.get()
        AppHarness.idleUntil { activity.findViewById<View>(R.id.register_view)?.isShown == true }
        activity.findViewById<EditText>(R.id.phone_number).setText("6175550101")
        activity.findViewById<View>(R.id.submit).performClick()
        AppHarness.idleUntil { activity.findViewById<View>(R.id.code_view)?.isShown == true }
        val pin = Regex("\"code\":\"(\\d+)\"").findAll(URL(base + "stub/outbox?to=alice@acme.example").readText()).last().groupValues[1]
        activity.findViewById<EditText>(R.id.code_view).setText(pin)
        activity.findViewById<View>(R.id.next).performClick()
        AppHarness.idleUntil { AppHarness.fragments(activity).any { it is DallanexCardFragment } }
        return controller
    }

    /**
     * Runs the queued work of a JobIntentService job as the job scheduler would, on a worker thread while the main
     * looper delivers the network answers (the test class needs @Config(shadows = [KeptJobWork::class])).
     */
    fun runWork(jobId: Int) {
        val scheduler = app.getSystemService(JobScheduler::class.java)
        val service = Class.forName(checkNotNull(scheduler.getPendingJob(jobId)) { "no pending job $jobId" }.service.className)
        scheduler.cancel(jobId)
        val s = Robolectric.buildService(service as Class<out Service>).create().get()
        val work = KeptJobWork.items.remove(jobId).orEmpty()
        val worker = Thread { work.forEach { service.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }.invoke(s, it.intent) } }
        worker.start()
        AppHarness.idleUntil(30_000) { !worker.isAlive }
    }

    /** What the stand-in portal holds for the user: dallanex_<name> items (JSON text). */
    fun portal(name: String): String = URL(base + "stub/dallanex/$name?EmailId=alice@acme.example").readText()
}

/** Robolectric's job scheduler keeps the work items enqueued for a job (it keeps only the job otherwise). */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class KeptJobWork : ShadowJobScheduler.ShadowJobSchedulerImpl() {
    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        items.getOrPut(job.id) { mutableListOf() } += work
        return super.enqueue(job, work)
    }

    companion object {
        val items = mutableMapOf<Int, MutableList<JobWorkItem>>()

        @Resetter
        @JvmStatic
        fun reset() = items.clear()
    }
}
