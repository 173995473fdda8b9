/*
 * Lists the response kinds, each tied to the fixed string held in its type property.
 */
package com.brilatix.macmanager.entities

enum class MACResponseType(val type: String) {
	ACTIVE_CREDENTIALS("activeCredentials"),
	CLEAR_USER("clearUser"),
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
