package com.ixtarex.stidcontroller

/**
 * Every operation returns Unit, so results must reach callers by some other channel than return
 * values.
 */
interface StidInterface {
  /**
   * authenticate the user
   */
  fun authenticate()

  /**
   * gets list of vCards
   */
  fun getVcardList()

  /**
   * download VCard
   */
  fun downloadVCard()

  /**
   * get VcardUUID
   */
  fun getVcardUUID()

  /**
   * get thresholds
   */
  fun getThresholds()

  /**
   * set thresholds
   */
  fun setThresholds()

  /**
   * Connects a device for remote access
   */
  fun connectDeviceForRemote()

  /**
   * starts a scan
   */
  fun startScan()

  /**
   * Stops a scan
   */
  fun stopScan()

  /**
   * Forces a revoke run.
   */
  fun forceRunRevoke()
}
