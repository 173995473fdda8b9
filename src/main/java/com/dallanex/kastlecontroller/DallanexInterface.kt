package com.dallanex.kastlecontroller

/**
 * Sequence of steps for driving Dallanex BLE readers, from setup through opening a door.
 */
interface DallanexInterface {
    fun initBle()
    fun initDallanex()
    fun permissionRequest()
    fun registerReaderCallback()
    fun unregisterReaderCallback()
    fun refreshReaderData()
    fun setConfiguration()
    fun validateUser(email: String?, phoneNumber: String?)
    fun generateTempPIN()
    fun registerUserWithPin(pin: String)
    fun validateAuthorizedUser()
    fun openDoorForIntentType()
}
