package com.brilatix.scratch

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import com.brilatix.AppHarness
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScratchTest {
    private fun open(cls: Class<out Activity>, extras: android.os.Bundle? = null) {
        AppHarness.backend()
        AppHarness.printLog()
        com.brilatix.modules.ScreenStart.signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        extras?.let { intent.putExtras(it) }
        try {
            Robolectric.buildActivity(cls, intent).setup().use { c ->
                AppHarness.idleUntil(5000) { false }
                println("=== " + cls.simpleName + " fragments " + (c.get() as? androidx.fragment.app.FragmentActivity)?.let { AppHarness.fragments(it) })
                println(AppHarness.viewTree(c.get().window.decorView))
            }
        } catch (e: Throwable) { println("=== " + cls.simpleName + " FAILED"); e.printStackTrace(System.out) }
    }
    @Test fun amenities() = open(com.brilatix.modules.amenities.view.AmenitiesActivity::class.java, bundleOf(com.brilatix.modules.amenities.view.AmenitiesFragment.ARGUMENT_TOOLBAR_TITLE to "Amenities"))
    @Test fun companies() = open(com.brilatix.modules.companies.view.CompaniesActivity::class.java, bundleOf(com.brilatix.modules.companies.view.CompaniesFragment.ARGUMENT_FILTERED_TYPES to null, "title" to "Companies"))
    @Test fun forum() = open(com.brilatix.modules.communityforum.view.CommunityForumActivity::class.java)
    @Test fun shuttle() = open(com.brilatix.modules.shuttle.routes.view.ShuttleActivity::class.java)
    @Test fun office() = open(com.brilatix.modules.officecapacitynative.view.OfficeCapacityActivity::class.java, bundleOf())
}

@RunWith(RobolectricTestRunner::class)
class ScratchRepoTest {
    @Test fun routes() {
        AppHarness.backend(); AppHarness.printLog()
        com.brilatix.modules.ScreenStart.signIn()
        val c = (RuntimeEnvironment.getApplication() as com.brilatix.app.HqoApplication).component
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler { io.reactivex.schedulers.Schedulers.trampoline() }
        c.shuttleRepository().loadRoutes().blockingIterable().forEach { println("RES " + it.status + " " + it.data + " " + it.error); it.error?.printStackTrace(System.out) }
    }
}
