package com.brilatix.mobileaccess.entities.shared

/**
 * The string values are the external names; keep them unchanged.
 */
enum class MACResponseType(val type: String) {
	ACTIVE_CREDENTIALS("activeCredentials"),
	ERROR("error"),
	FATAL_ERROR("fatalError"),
	IS_SETUP("isSetup"),
	LOG("log"),
	READER_CONNECTED("readerConnected"),
	READER_FAIL("readerFail"),
	READERS_IN_RANGE("readersInRange"),
	SETUP_STATUS("setupStatus"),
	STARTUP_STATUS("startupStatus"),
	SYNC_STATUS("syncStatus")
}
