package com.brilatix.mobileaccess.modules.proxy

import android.Manifest
import android.app.job.JobScheduler
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattServer
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Parcel
import android.location.LocationManager
import com.brilatix.AppHarness
import co.rallaro.sdk.services.BleAdvertiserService
import co.rallaro.sdk.services.ChapRequest
import co.rallaro.sdk.services.GeoFencesService
import com.brilatix.stub.readers.ProxyReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A signed-in Proxy user's phone comes into range of a reader: the SDK's scanner finds it, its
 * session reads the reader's nonce, gets a token for it from the Proxy API and writes it (the
 * SDK's auto unlock); the reader then challenges the phone's GATT server (CHAP).
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the SDK keeps its signed-in state in static fields
@Config(instrumentedPackages = ["co.rallaro.sdk.test.unlock"])
class ProxyUnlockTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun callbacksOnTheMainThread() = retrofitCallbacksOnTheMainThread()
    }

    @Test
    fun aReaderInRangeIsSentTheUnlockExchange() {
        val app = RuntimeEnvironment.getApplication()
        // a device with Bluetooth on, location on and the permissions the scanner and advertiser ask for
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        // the reader of the fixture the stand-in Proxy API knows as "Lobby turnstile"
        val reader = ProxyReader("0A:1B:2C:3D:4E:5F", "0a1b2c3d4e5f60718293a4b5c6d7e8f9", "5ec2e7000102030405060708090a0b0c")
        proxyKeysScreen { _, services ->
            // the services run the start commands the SDK sent them
            services.forEach { it.startCommand(0, 1) }
            AppHarness.idleUntil(30_000) { reader.advertise(-45); reader.opened.isNotEmpty() }
            assertEquals(listOf("unlock-auto"), reader.opened)
            // entering the reader's range scheduled the geofence watch that adds a fence there
            val jobs = app.getSystemService(JobScheduler::class.java)
            fun geoFenceRequests() = jobs.allPendingJobs.filter { it.service.className == GeoFencesService::class.java.name }
                .map { it.extras.getInt(GeoFencesService.EXTRA_GEO_FENCE_JOB_REQUEST) to it.extras.getString(GeoFencesService.EXTRA_GEO_FENCE_ID) }.toSet()
            AppHarness.idleUntil(5000) { geoFenceRequests().isNotEmpty() }
            val added = geoFenceRequests()
            assertEquals(listOf(GeoFencesService.EXTRA_ADD_GEO_FENCE_WATCH), added.map { it.first })
            // the reader then challenges the phone's GATT server, which signs with the key of the token it wrote
            val advertiser = services.first { it.get() is BleAdvertiserService }.get()
            val server = BleAdvertiserService::class.java.getDeclaredField("server").apply { isAccessible = true }.get(advertiser) as BluetoothGattServer
            assertTrue(reader.challenge(server))
            // the app is updated before that job ran: the SDK schedules its geofence watch's start, and the add stays pending
            app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
            AppHarness.idleUntil(5000) { geoFenceRequests().any { it.first == GeoFencesService.EXTRA_START_GEO_FENCE_WATCH } }
            assertEquals(added + (GeoFencesService.EXTRA_START_GEO_FENCE_WATCH to null), geoFenceRequests())
        }
    }

    /** A V1 challenge (the reader's fixed id and its challenge) is parcelled with a value after it: both read back. */
    @Test
    fun aV1ChallengeReadsBackFromAParcelInStep() {
        val request = ChapRequest(ByteArray(24) { it.toByte() })
        val parcel = Parcel.obtain()
        request.writeToParcel(parcel, 0)
        parcel.writeString("after")
        parcel.setDataPosition(0)
        val read = ChapRequest.CREATOR.createFromParcel(parcel)
        assertEquals(request.deviceId, read.deviceId)
        assertEquals("after", parcel.readString())
    }
}
