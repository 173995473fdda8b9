package com.brilatix

import com.brilatix.modules.main.view.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The README's start command: boots the manifest's application in Robolectric with the stand-in
 * backend, launches MainActivity, prints its first screen's view tree and writes a screenshot.
 * Not a test (surefire runs it only when named: -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {
    @Test
    fun start() {
        println("Stand-in backend: " + AppHarness.backend())
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // the splash routes on once the backend has answered: Robolectric's clock runs while the app waits, and
            // on after, until the first screen's transitions and animations have ended
            AppHarness.runUntil(System.getProperty("start.wait", "3000").toLong()) { false }
            // The wait above never ends early ({ false }): it takes the full start.wait ms, 3000
            // by default. After it, 2 more seconds of Robolectric time run with no sleep.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            println(AppHarness.viewTree(activity.window.decorView))
            // A relative path is resolved against the working directory.
            val png = File(System.getProperty("start.png", "target/start/screen.png"))
            AppHarness.screenshot(activity, png)
            println("Screenshot: " + png.absolutePath)
        }
    }
}
