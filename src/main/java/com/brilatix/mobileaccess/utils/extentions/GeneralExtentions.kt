/*
 * Provides helpers for the mobile access screens: a rounded background, settings shortcuts,
 * location and Bluetooth checks, Embrace and Helix event logging, and MACResponse classification.
 * Each event helper first refreshes the building UUID stored under BUILDING_LOG in
 * SharedPreferences, then reads it back into the event map. getBuildingCardStatus chains the
 * default building UUID into a card status request.
 */
package com.brilatix.mobileaccess.utils.extentions

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.di.TrackEventListener
import com.brilatix.core.entities.track.TrackEntity
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.macmanager.entities.MACResponseType
import com.brilatix.mobileaccess.data.macmanager.manager.MACManager
import com.brilatix.mobileaccess.entities.mobileaccess.CardStatusResponseEntity
import com.brilatix.mobileaccess.services.MobileAccessRepository
import com.brilatix.mobileaccess.utils.BLUETOOTH_LOG
import com.brilatix.mobileaccess.utils.BUILDING_LOG
import com.brilatix.mobileaccess.utils.HID_ERROR_BLUETOOTH
import com.brilatix.mobileaccess.utils.READER_STATUS
import com.brilatix.mobileaccess.utils.URI_SCHEME_PACKAGE

import io.reactivex.Single

fun Context.getCornerDrawable(radiusRes: Int, color: Int): GradientDrawable {
    val shape = GradientDrawable()
    shape.shape = GradientDrawable.RECTANGLE
    val radiusCalculated = resources.getDimension(radiusRes)
    // Sets eight values, an x and a y radius for each corner from top left going clockwise, all
    // taken from the dimension resource converted to pixels, so every corner rounds equally.
    shape.cornerRadii = floatArrayOf(
        radiusCalculated,
        radiusCalculated,
        radiusCalculated,
        radiusCalculated,
        radiusCalculated,
        radiusCalculated,
        radiusCalculated,
        radiusCalculated
    )
    shape.setColor(color)
    return shape
}

fun Context.openAppSettings(fragment: Fragment) {
    fragment.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        // Builds package:<packageName> from the package of this Context, so the settings screen
        // shown is the details page of this app.
        data = Uri.fromParts(URI_SCHEME_PACKAGE, packageName, null)
    })
}

fun Context.isFineLocationPermissionGranted() =
    ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

/**
 * Below Android 10 (API 29), background location is not a separate permission, so the check
 * returns true there.
 */
fun Context.isBackgroundLocationPermissionGranted() =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
    else true

/**
 * getDefaultAdapter returns null on devices without Bluetooth, and that case counts as disabled.
 */
fun isBluetoothEnabled() = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

fun showDialogEnableBluetooth(fragment: Fragment) {
    // Started with startActivity rather than for a result, so the fragment is not told whether the
    // user turned Bluetooth on.
    fragment.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
}


// Embrace & Helix Events
fun getBuildingId(defaultBuildingUuidProvider: DefaultBuildingUuidProvider, sharedPreferences: SharedPreferences) {
    // Subscribes without keeping the Disposable, and only a non-null UUID overwrites the stored
    // building.
    defaultBuildingUuidProvider.getDefaultBuildingUuid.subscribe({
        if (it != null) {
            // apply() updates the in-memory preferences at once and writes to disk later, so a
            // later getString on the same SharedPreferences sees the new value.
            sharedPreferences.edit().putString(BUILDING_LOG, it).apply()
        }
    }, {
        // A failed lookup leaves any earlier stored building in place.
    })
}

fun embraceLogInfo(message: String, embraceEventsListener: EmbraceEventsListener) {
    embraceEventsListener.logInfo(message)
}

// MAC Services Embrace Events
fun sendServicesEmbraceEvent(
    serviceStatus: Boolean,
    message: String,
    defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    sharedPreferences: SharedPreferences,
    embraceEventsListener: EmbraceEventsListener,
    eventType: String,
) {
    // The building entry is read right after this call, so it holds whatever is stored at that
    // moment; if the lookup has not completed yet, that is the earlier UUID or the empty default.
    getBuildingId(defaultBuildingUuidProvider, sharedPreferences)
    // For example, message Location with status true gives {Location: true, Building: <stored
    // UUID>}; toString() turns the nullable getString result into a non-null String.
    embraceEventsListener.logInfo(
        eventType,
        mapOf(
            message to serviceStatus,
            BUILDING_LOG to sharedPreferences.getString(
                BUILDING_LOG, ""
            ).toString()
        )
    )
}

fun sendServicesHelixEvent(
    serviceStatus: Boolean,
    message: String,
    defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    sharedPreferences: SharedPreferences,
    helixEventsListener: TrackEventListener,
    eventType: TrackEventType,
) {
    getBuildingId(defaultBuildingUuidProvider, sharedPreferences)
    // Builds the same map as the Embrace variant, but passes the building value as the nullable
    // getString result without toString().
    helixEventsListener.sendHelixEvent(
        TrackEntity(
            eventType = eventType,
            mapOf(
                message to serviceStatus,
                BUILDING_LOG to sharedPreferences.getString(
                    BUILDING_LOG, ""
                )
            )
        )
    )
}


// MAC Open Door Embrace Events
fun sendOpenDoorEmbraceEvent(
    bleStatus: Boolean,
    readerStatus: String,
    defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    sharedPreferences: SharedPreferences,
    embraceEventsListener: EmbraceEventsListener,
    eventType: String,
) {
    getBuildingId(defaultBuildingUuidProvider, sharedPreferences)
    embraceEventsListener.logInfo(
        eventType,
        mapOf(
            BLUETOOTH_LOG to bleStatus,
            BUILDING_LOG to sharedPreferences.getString(
                BUILDING_LOG, ""
            ).toString(),
            READER_STATUS to readerStatus
        )
    )
}

fun sendOpenDoorHelixEvent(
    bleStatus: Boolean,
    readerStatus: String,
    defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    sharedPreferences: SharedPreferences,
    helixEventsListener: TrackEventListener,
    eventType: TrackEventType,
) {
    getBuildingId(defaultBuildingUuidProvider, sharedPreferences)
    helixEventsListener.sendHelixEvent(
        TrackEntity(
            eventType = eventType,
            mapOf(
                BLUETOOTH_LOG to bleStatus,
                BUILDING_LOG to sharedPreferences.getString(
                    BUILDING_LOG, ""
                ),
                READER_STATUS to readerStatus
            )
        )
    )

}

//------------------- MAC HELPER FUNCTIONS--------------------------------------//

fun setTrackEventType(macManager: MACManager): TrackEventType {
    // Any manager that is not an Openpath controller is tagged HID_LOG.
    return if (macManager.isOpenpathController()) TrackEventType.OPENPATH_LOG
    else TrackEventType.HID_LOG
}

fun setTrackEventTypeName(macManager: MACManager): String {
    return setTrackEventType(macManager).displayName
}

/**
 * Returns true only for a FATAL_ERROR whose second param equals HID_ERROR_BLUETOOTH exactly.
 */
fun isSdkBleError(macResponse: MACResponse): Boolean =
    macResponse.type == MACResponseType.FATAL_ERROR && macResponse.params.second == HID_ERROR_BLUETOOTH

fun isSdkStatus(macResponse: MACResponse): Boolean =
    macResponse.type == MACResponseType.IS_SETUP && macResponse.params.first == "status"

/**
 * A Bluetooth fatal error counts as a setup response here, just as a status report does.
 */
fun isReaderSetup(macResponse: MACResponse) = isSdkStatus(macResponse) || isSdkBleError(macResponse)

/**
 * String.toBoolean ignores case: a second param of "true" or "TRUE" gives true, "yes" gives false,
 * and a non-String such as a Boolean true also gives false.
 */
fun macResponseParam(
    macResponse: MACResponse
) = if (macResponse.params.second is String) (macResponse.params.second as String).toBoolean() else false

fun getBuildingCardStatus(
    defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    mobileAccessRepository: MobileAccessRepository
): Single<CardStatusResponseEntity> {
    // Nothing runs until subscription. The building UUID is resolved first and passed to
    // getCardStatus, and an error from either step ends the Single with that error.
    return defaultBuildingUuidProvider.getDefaultBuildingUuid
        .flatMap { buildingUuid -> mobileAccessRepository.getCardStatus(buildingUuid) }
}
