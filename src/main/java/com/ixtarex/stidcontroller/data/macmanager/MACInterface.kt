package com.ixtarex.stidcontroller.data.macmanager

import com.ixtarex.stidcontroller.entities.shared.MACResponse
import io.reactivex.Single

/**
 * Most operations return a Single that emits one MACResponse or an error.
 */
interface MACInterface {
  /**
   * Start the SDK
   * @return Single<MACResponse>, the startup result
   */
  fun startup(callback: () -> Unit, macListener: MACResponseListener): Single<MACResponse>

  /**
   * Check if this device is in "setup" mode.
   * @return Single<MACResponse>, the setup state
   */
  fun isSetup(): Single<MACResponse>

  /**
   * Generate a setup code for this device
   * @return Single<MACResponse>, the setup code
   */
  fun generateDeviceSetupCode(): Single<MACResponse>

  /**
   * Submit the User's invitation code to activate this device
   * @return Single<MACResponse>, the submission result
   */
  fun submitSetupCode(invitationCode: String): Single<MACResponse>

  /**
   * UI Take Over
   * @return Single<MACResponse>, the takeover result
   */
  fun startUITakeover(): Single<MACResponse>

  /**
   * Mark this device as setup
   * @return Single<MACResponse>, the result
   */
  fun markDeviceAsSetup(): Single<MACResponse>

  /**
   *  Sync a device operation
   * @return Single<MACResponse>, the sync result
   */
  fun syncDevice(): Single<MACResponse>

  /**
   *  Get the log in the sdk
   * @return Single<MACResponse>, the log response
   */
  fun getLog(callback: () -> Unit): Single<MACResponse>

  /**
   * Plain Boolean, unlike the other queries, so it answers synchronously.
   */
  fun isOpenpathController(): Boolean

  /**
   * MAC SDK Destroy for cleanup
   */
  fun onDestroy()

  /**
   * try to open a door
   * @param doorId string door id
   * @return returns a message status.
   */
  fun openDoor(doorId: String): Single<MACResponse>

  /**
   * retrieve Active Credentials
   * @return Credential list
   */
  fun getActiveCredentials(): Single<List<MACResponse>>

  /**
   * Wrapped in a Single like the other operations, so the change only takes effect on
   * subscription.
   */
  fun setStarted(started: Boolean): Single<MACResponse>
}
