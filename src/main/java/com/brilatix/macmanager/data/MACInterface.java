package com.brilatix.macmanager.data;

import com.brilatix.macmanager.entities.MACResponse;
import io.reactivex.Single;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Most operations return a Single that emits one MACResponse or an error.
 */
public interface MACInterface {
  /**
   * Start the SDK
   * @return Single<MACResponse>, the startup result
   */
  Single<MACResponse> startup(Function0<Unit> callback, MACResponseListener macListener);

  /**
   * Check if this device is in "setup" mode.
   * @return Single<MACResponse>, the setup state
   */
  Single<MACResponse> isSetup();

  /**
   * Generate a setup code for this device
   * @return Single<MACResponse>, the setup code
   */
  Single<MACResponse> generateDeviceSetupCode();

  /**
   * Submit the User's invitation code to activate this device
   * @return Single<MACResponse>, the submission result
   */
  Single<MACResponse> submitSetupCode(String invitationCode);

  /**
   * UI Take Over
   * @return Single<MACResponse>, the takeover result
   */
  Single<MACResponse> startUITakeover();

  /**
   * Mark this device as setup
   * @return Single<MACResponse>, the result
   */
  Single<MACResponse> markDeviceAsSetup();

  /**
   *  Sync a device operation
   * @return Single<MACResponse>, the sync result
   */
  Single<MACResponse> syncDevice();

  /**
   *  Get the log in the sdk
   * @return Single<MACResponse>, the log response
   */
  Single<MACResponse> getLog(Function0<Unit> callback);

  /**
   * Plain Boolean, unlike the other queries, so it answers synchronously.
   */
  boolean isOpenpathController();

  /**
   * Like isOpenpathController, this answers synchronously.
   */
  boolean isStidImplementation();

  /**
   * MAC SDK Destroy for cleanup
   */
  void onDestroy();

  /**
   * try to open a door
   * @param doorId string door id
   * @return returns a message status.
   */
  Single<MACResponse> openDoor(String doorId);

  /**
   * retrieve Active Credentials
   * @return Credential list
   */
  Single<List<MACResponse>> getActiveCredentials();

  /**
   * Wrapped in a Single like the other operations, so the change only takes effect on
   * subscription.
   */
  Single<MACResponse> setStarted(boolean started);

  /**
   * Gives no result; a failure such as Bluetooth being off reaches the listener given to startup.
   */
  void startScan();

  /**
   * Does nothing when no scan is running.
   */
  void stopScanning();

  /**
   * Emits one result once the user's credentials are removed.
   */
  Single<MACResponse> clearUser();
}
