/*
 * Sends every MACInterface call on to one of three controllers, picked on each call by the string
 * stored under "macImplementation" in SharedPreferences. setImplementation writes that key. Each
 * later call re-reads it, so a switch takes effect from the next call on. The controllers are
 * built lazily, so only the ones that get selected are ever constructed.
 */
package com.brilatix.mobileaccess.data.macmanager.manager

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.brilatix.macmanager.data.MACInterface
import com.brilatix.macmanager.data.MACResponseListener
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.mobileaccess.data.macmanager.hid.HidController
import com.brilatix.mobileaccess.data.macmanager.openpath.OpenpathController
import com.ixtarex.stidcontroller.StidController
import com.ixtarex.stidcontroller.services.StidRepository
import io.reactivex.Single
import javax.inject.Inject

class MACManager @Inject constructor(
    private val context: Context,
    private val application: Application,
    private val sharedPreferences: SharedPreferences,
    private val stidRepository: StidRepository
) : MACInterface {

    /**
     * Built on first selection; this controller also serves any unknown or missing value.
     */
    private val hidController by lazy { HidController(context) }
    private val openpathController by lazy { OpenpathController(application) }
    private val stidController by lazy { StidController(context, sharedPreferences, stidRepository) }

    /**
     * apply() updates the in-memory preferences at once, so the next getImplementation call
     * already sees the new name, while the disk write happens later.
     */
    fun setImplementation(implementationName: String) {
        sharedPreferences.edit().putString("macImplementation", implementationName).apply()
    }

    /**
     * Reads the preference directly instead of asking a controller, so it is true only for the
     * exact string "stid".
     */
    override fun isStidImplementation(): Boolean =
        sharedPreferences.getString("macImplementation", "") == "stid"

    // Falls back to HID when no known implementation is stored
    private fun getImplementation(): MACInterface =
        when (sharedPreferences.getString("macImplementation", "")) {
            "hid-origo" -> hidController
            "openpath-access" -> openpathController
            "stid" -> stidController
            else -> hidController
        }

    /**
     * Uses its own key, which this class never writes; any value other than exactly
     * "ACS_INITIATED", or none at all, gives false.
     */
    fun isACSInitiateFlow() =
        sharedPreferences.getString("ACSInitiatedFlow", "") == "ACS_INITIATED"


    /**
     * The callback and listener go to whichever controller is selected at this moment, unchanged.
     */
    override fun startup(
        callback: () -> Unit,
        macListener: MACResponseListener
    ): Single<MACResponse> =
        getImplementation().startup(callback, macListener)


    override fun startUITakeover() =
        getImplementation().startUITakeover()

    override fun submitSetupCode(invitationCode: String?) =
        getImplementation().submitSetupCode(invitationCode)

    override fun getActiveCredentials() =
        getImplementation().getActiveCredentials()

    override fun openDoor(doorId: String?) =
        getImplementation().openDoor(doorId)

    override fun isSetup() =
        getImplementation().isSetup()

    override fun generateDeviceSetupCode() =
        getImplementation().generateDeviceSetupCode()

    override fun markDeviceAsSetup() =
        getImplementation().markDeviceAsSetup()

    override fun syncDevice(): Single<MACResponse> =
        getImplementation().syncDevice()

    override fun getLog(callback: () -> Unit): Single<MACResponse> =
        getImplementation().getLog(callback)

    override fun setStarted(started: Boolean): Single<MACResponse> =
        getImplementation().setStarted(started)

    override fun startScan() =
        getImplementation().startScan()

    /**
     * Only the currently selected controller is told; controllers used under an earlier setting
     * are not.
     */
    override fun onDestroy() {
        getImplementation().onDestroy()
    }

    override fun clearUser() =
        getImplementation().clearUser()

    override fun stopScanning() =
        getImplementation().stopScanning()

    /**
     * Unlike isStidImplementation, this asks the selected controller rather than the stored
     * string.
     */
    override fun isOpenpathController(): Boolean =
        getImplementation().isOpenpathController()


}
