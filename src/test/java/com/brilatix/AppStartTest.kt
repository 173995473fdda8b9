package com.brilatix

import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.splash.view.SplashFragment
import com.brilatix.app.HqoApplication
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsFromTheManifestAndShowsSplash() {
        AppHarness.backend()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is HqoApplication)
        assertNotNull((app as HqoApplication).component)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val fragments = controller.get().supportFragmentManager.fragments
            assertTrue(fragments.toString(), fragments.any { it is SplashFragment })
        }
    }
}
