package com.brilatix

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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
        // Started before the activity, so the app's first calls reach the backend and the test
        // starts with empty databases.
        AppHarness.backend()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is HqoApplication)
        assertNotNull((app as HqoApplication).component)
        // the splash may route on before setup() returns: record every fragment whose view MainActivity shows
        Robolectric.buildActivity(MainActivity::class.java).create().use { controller ->
            val shown = controller.get().supportFragmentManager.fragments.toMutableList()
            // Registered after create(), so fragments already added are taken from the list above.
            // true also reports child fragments.
            controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                    shown += f
                }
            }, true)
            // The remaining lifecycle steps run only now that the callback is in place, so a
            // splash replaced during them is still recorded.
            controller.start().resume().visible()
            // The message lists what was shown when the splash is missing.
            assertTrue(shown.toString(), shown.any { it is SplashFragment })
        }
    }
}
