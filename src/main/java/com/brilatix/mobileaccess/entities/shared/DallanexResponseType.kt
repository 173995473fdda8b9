/*
 * Names the response kinds, each paired with a fixed string in type.
 */
package com.brilatix.mobileaccess.entities.shared

enum class DallanexResponseType(val type: String) {
	VALIDATE_AUTHORIZED_USER("validateAuthorizedUser"),
	VALIDATE_USER("validateUser"),
	GENERATE_TEMP_PIN("generateTempPin"),
	REGISTER_USER_WITH_PIN("registerUserWithPin"),
	INIT_BLE("initBle"),
	PERMISSIONS_GRANTED("permissionsGranted"),
	PERMISSIONS_DENIED("permissionsDenied"),
	REGISTER_READER_MODEL("registerReaderModel"),
	REGISTER_READER_ERROR("registerReaderError"),
	READER_UNLOCKED("readerUnlocked"),
	/**
	 * This constant's type string is readerUpdated, not a form of its own name.
	 */
	REGISTER_UPDATED("readerUpdated"),
	ERROR("error")
}
