package com.brilatix

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brilatix.app.HqoApplication
import com.brilatix.stub.BackendServer
import com.brilatix.stub.MqttBroker
import org.robolectric.RuntimeEnvironment
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.shadows.ShadowLooper
import timber.log.Timber
import java.io.File
import java.util.concurrent.TimeUnit

/** Test-side helpers: the stand-in backend on the port the app's URL strings name, and a view-tree reader. */
object AppHarness {
    /**
     * The application seen in the previous call. A different one means a new test, whose databases
     * are cleared once.
     */
    private var lastApp: Any? = null

    /**
     * Starts the stand-in backend once per JVM, on the port given by -Dstub.port (default 18080), and
     * the Openpath MQTT broker on a free port, which the openpath.mqtt.broker setting points at.
     * Robolectric loads this class once per test class, so a backend started from an earlier one is
     * found by its port. Returns the backend's base URL.
     */
    @Synchronized
    fun backend(): String {
        val port = System.getProperty("stub.port", "18080").toInt()
        // A system property, not a field, marks that the servers are running: it outlives this
        // class being loaded again for the next test class.
        if (System.getProperty("openpath.mqtt.broker") == null) {
            val server = BackendServer.start(port)
            // Port 0 lets the system pick a free port; broker.port() reads back the one bound.
            val broker = MqttBroker.start(0)
            System.setProperty("openpath.mqtt.broker", "tcp://127.0.0.1:${broker.port()}")
            // Both run until the JVM exits; nothing else stops them.
            Runtime.getRuntime().addShutdownHook(Thread { server.stop(); broker.stop() })
        }
        // Robolectric keeps the app's static database instances from one test to the next: each test
        // starts, as a fresh install would, with them empty
        val app = RuntimeEnvironment.getApplication()
        if (app !== lastApp) {
            lastApp = app
            // Work the repository puts on the main thread runs on this thread instead, so
            // blockingAwait can return without the looper being run.
            RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
            try {
                (app as HqoApplication).component.authRepository().clearDatabases().blockingAwait()
            } finally {
                // Reset in finally, so a failing clear leaves the test with the normal scheduler.
                RxAndroidPlugins.reset()
            }
        }
        // a device has an ANDROID_ID, which the app sends as its app-instance header
        val resolver = app.contentResolver
        // Only set when absent, so an id a test has put stays.
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        }
        // The trailing slash lets callers append paths with no leading slash, as in
        // "api/users/current".
        return "http://127.0.0.1:$port/"
    }

    /** Signs in through the app's own AuthRepository, which stores the token as the sign-in screen does. */
    fun signIn(email: String, password: String) {
        val component = (RuntimeEnvironment.getApplication() as HqoApplication).component
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        try {
            component.authRepository().auth(email, password).blockingLast()
        } finally {
            RxAndroidPlugins.reset()
        }
    }

    /** Prints the app's Timber log to standard output (for looking into a failing run). */
    fun printLog() = Timber.plant(object : Timber.DebugTree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            println("$tag: $message")
            t?.printStackTrace(System.out)
        }
    })

    /** Every fragment shown in [activity], children included. */
    fun fragments(activity: FragmentActivity): List<Fragment> {
        // Depth first: each fragment comes before its own children.
        fun walk(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }
        return walk(activity.supportFragmentManager.fragments)
    }

    /** Runs the main looper until the app's background calls have answered and [done] holds. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        // Wall-clock time, since the background calls run on real threads. When [done] never
        // holds, this returns at the timeout without failing, and the caller's assertion reports
        // it.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            // Gives the background threads time to answer before the looper is run again.
            Thread.sleep(50)
        }
    }

    /**
     * As [idleUntil], with Robolectric's clock run on [stepMs] a turn (the looper is paused), so that the screens'
     * transitions and animations run to their end as time passes on a device.
     */
    fun runUntil(timeoutMs: Long = 10_000, stepMs: Long = 50, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // With the defaults each turn advances Robolectric's clock 50 ms and sleeps 50 ms, so
            // in 10 s the clock moves at most about 10 s.
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS)
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** Runs [block] and gives what it left to the main thread's uncaught-exception handler, which on a device ends the app. */
    fun uncaught(block: () -> Unit): List<Throwable> {
        val found = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Only this thread's handler is replaced; exceptions on other threads are not collected.
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> found += e }
        try { block() } finally { Thread.currentThread().uncaughtExceptionHandler = handler }
        return found
    }

    /** The visible view tree, one view a line, with ids and texts; a view at alpha 0, or inside one, is not shown. */
    fun viewTree(view: View, depth: Int = 0, out: StringBuilder = StringBuilder()): String {
        // Returning here also skips the children, so a hidden or transparent view's whole subtree
        // is left out.
        if (view.visibility != View.VISIBLE || view.alpha == 0f) return out.toString()
        // An id with no resource entry makes getResourceEntryName throw; such a view is listed
        // without an id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
        if (id != null) out.append(" #").append(id)
        if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
        out.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) viewTree(view.getChildAt(i), depth + 1, out)
        return out.toString()
    }

    /**
     * The texts of visible TextViews in tree order, under the same visibility rule as viewTree.
     */
    fun texts(activity: Activity): List<String> {
        val found = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE || v.alpha == 0f) return
            if (v is TextView && v.text.isNotEmpty()) found += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return found
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // createBitmap rejects a width or height of 0, which a decor view has before layout; the
        // floor of 1 gives a 1×1 image instead.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Creates the missing parent directories, such as target/start/ for the default path.
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
