package com.brilatix.mobileaccess.modules.proxy

import android.Manifest
import android.app.Activity
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.location.LocationManager
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import co.rallaro.sdk.ProxySDK
import co.rallaro.sdk.api.Name
import co.rallaro.sdk.api.Org
import co.rallaro.sdk.api.http.CreateOrgCallback
import co.rallaro.sdk.api.http.OrgCallback
import co.rallaro.sdk.api.http.PhotoCallback
import co.rallaro.sdk.api.http.RevokeTokenCallback
import co.rallaro.sdk.api.http.OAuthException
import co.rallaro.sdk.services.BleAdvertiserService
import co.rallaro.sdk.services.BleScannerService
import co.rallaro.sdk.ui.AuthActivity
import com.brilatix.AppHarness
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessActivity
import com.brilatix.modules.ScreenStart
import com.brilatix.stub.readers.ProxyReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread

/**
 * The Proxy keys screen from the app's start: the SDK starts, the user signs in by the code the
 * stand-in Proxy API mails, the SDK's BLE services start and the user's cards are listed.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own, so that Retrofit's platform below is this class's alone
@Config(instrumentedPackages = ["co.rallaro.sdk.test"])
class ProxyMobileAccessTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun callbacksOnTheMainThread() = retrofitCallbacksOnTheMainThread()
    }

    @Test
    fun signsInByEmailedCodeStartsTheBleServicesAndListsTheCards() {
        val app = RuntimeEnvironment.getApplication()
        proxyKeysScreen { c, _ ->
            val cards = c.get().findViewById<RecyclerView>(R.id.card_list)
            AppHarness.idleUntil { (cards.adapter?.itemCount ?: 0) > 0 }
            assertEquals(1, cards.adapter!!.itemCount)
            AppHarness.idleUntil { cards.childCount > 0 }
            assertTrue(AppHarness.texts(c.get()).toString(), AppHarness.texts(c.get()).contains("Acme Tower"))
            assertEquals(listOf(BleAdvertiserService::class.java.name, BleScannerService::class.java.name),
                generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.distinct().sorted().toList())
            // a refresh token that the Proxy API does not know is refused as a bad request (8), not as a general failure (3)
            var refused: Throwable? = null
            thread { refused = runCatching { ProxySDK.refreshToken("unknown-refresh-token") }.exceptionOrNull() }.join()
            assertEquals(8, (refused as OAuthException).errorCode)
        }
    }

    /** An admin renames a new org and sets its photo while the SDK's card cache is empty: both are answered as done. */
    @Test
    fun anOrgIsRenamedAndGivenAPhotoWhileTheCardCacheIsEmpty() {
        proxyKeysScreen { _, _ ->
            var org: Org? = null
            ProxySDK.createOrg(Name("Alice's lab"), object : CreateOrgCallback {
                override fun onSuccess(created: Org) { org = created }
                override fun onFailure(throwable: Throwable) {}
            })
            AppHarness.idleUntil { org != null }
            // the app empties the SDK's caches before it loads the user again
            ProxySDK.invalidateCaches()
            var renamed: Boolean? = null
            ProxySDK.updateOrgName(org!!.id, Name("Alice's studio"), object : OrgCallback {
                override fun onSuccess() { renamed = true }
                override fun onFailure(throwable: Throwable) { renamed = false }
            })
            AppHarness.idleUntil { renamed != null }
            assertEquals(true, renamed)
            val photo = File.createTempFile("org", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            var location: String? = null
            ProxySDK.setOrgPhoto(org!!.id, Uri.fromFile(photo), object : PhotoCallback {
                override fun onResponse(url: String) { location = url }
                override fun onFailure(exception: IOException) { location = "failed" }
            })
            AppHarness.idleUntil { location != null }
            assertTrue(location.toString(), location!!.contains("proxy/photos/"))
            // signs out as the app's logout does: the SDK keeps its token in static fields, which the class's other cases share
            var signedOut = false
            ProxySDK.revokeToken(object : RevokeTokenCallback {
                override fun onResponse() { signedOut = true }
                override fun onFailure(throwable: Throwable) { signedOut = true }
            })
            AppHarness.idleUntil { signedOut }
        }
    }

    @Test
    // a sandbox of its own: the SDK is not set up in it
    @Config(instrumentedPackages = ["co.rallaro.sdk.test.unset"])
    fun bleServicesCreatedBeforeTheSdkIsSetUpStopThemselvesAndAreDestroyed() {
        for (cls in listOf(BleScannerService::class.java, BleAdvertiserService::class.java)) {
            val service = Robolectric.buildService(cls).create()
            assertTrue(shadowOf(service.get()).isStoppedBySelf)
            service.destroy()
        }
    }
}

/** On a device Retrofit hands the SDK's callbacks to the main thread; under the JVM it does so only as "Dalvik". */
internal fun retrofitCallbacksOnTheMainThread() {
    val vm = System.getProperty("java.vm.name")
    System.setProperty("java.vm.name", "Dalvik")
    try { Class.forName("retrofit2.Platform", true, ProxyMobileAccessTest::class.java.classLoader) } finally { System.setProperty("java.vm.name", vm) }
}

/**
 * Opens the Proxy keys screen from home's module, signs in to Proxy by the mailed code and
 * returns to it with the SDK's BLE services hosted by the device.
 */
internal fun proxyKeysScreen(block: (ActivityController<ProxyMobileAccessActivity>, List<ServiceController<out Service>>) -> Unit) {
    AppHarness.backend()
    AppHarness.signIn("alice@acme.example", "Alice-pass-1")
    val app = RuntimeEnvironment.getApplication()
    // a device with internet over Wi-Fi
    val cm = app.getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    // Acme Tower's "Door keys" module on home opens the Proxy keys screen
    ScreenStart.fromHome("Door keys", ProxyMobileAccessActivity::class.java).use { c ->
        AppHarness.idleUntil { shadowOf(c.get()).peekNextStartedActivityForResult() != null }
        val auth = shadowOf(c.get()).nextStartedActivityForResult
        assertEquals(AuthActivity::class.java.name, auth.intent.component?.className)
        val services = mutableListOf<ServiceController<out Service>>()
        Robolectric.buildActivity(AuthActivity::class.java, auth.intent).setup().use { a ->
            // the code in the mail that this sign-in sends (the backend keeps earlier tests' mails)
            val pager = a.get().findViewById<ViewPager>(co.rallaro.sdk.R.id.pager)
            fun page(name: String) = a.get().supportFragmentManager.fragments.first { it.javaClass.simpleName == name }.requireView()
            fun codes() = Regex("Your code is (\\w+)").findAll(URL(AppHarness.backend() + "stub/outbox?to=alice@acme.example").readText()).toList()
            val mailed = codes().size
            ScreenStart.find(page("WelcomeFragment"), "Sign in")!!.performClick()
            AppHarness.idleUntil { codes().size > mailed }
            val code = codes().last().groupValues[1]
            page("VerifyFragment").findViewById<EditText>(co.rallaro.sdk.R.id.input_code).setText(code)
            ScreenStart.find(page("VerifyFragment"), "Verify")!!.performClick()
            AppHarness.idleUntil { pager.currentItem > 1 }
            // location and Bluetooth are asked for later ("not now"), then the confirmation closes the flow
            while (!a.get().isFinishing && pager.currentItem < pager.adapter!!.count - 1) {
                // the page shown is the pager's primary item, the one fragment with its menu visible
                val shown = a.get().supportFragmentManager.fragments.first { it.isMenuVisible && it.view != null }.requireView()
                assertTrue(AppHarness.viewTree(shown), AppHarness.viewTree(shown).contains("so that your phone can"))
                ScreenStart.find(shown, "Not now")!!.performClick()
                AppHarness.idleUntil(500) { false }
            }
            ScreenStart.find(page("ConfirmationFragment"), "Done")!!.performClick()
            assertEquals(Activity.RESULT_OK, shadowOf(a.get()).resultCode)
            // the device hosts the SDK's services: created, and bound when the SDK binds them
            for (cls in listOf(BleScannerService::class.java, BleAdvertiserService::class.java)) {
                val intent = Intent(app, cls)
                val service = Robolectric.buildService(cls, intent).create()
                services += service
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, cls), service.get().onBind(intent))
            }
            shadowOf(c.get()).receiveResult(auth.intent, Activity.RESULT_OK, null)
        }
        block(c, services)
    }
}
