/*
 * A Serializable value holder for one reader's identity, mode, zone, signal strength, door state
 * and type. Every property is a nullable var, so each read needs a null check.
 */
package com.dallanex.kastlecontroller

import java.io.Serializable

data class DallanexReaderModel(
    var readerId: Int?,
    var readerModeOfOperation: Int?,
    var readerZone: Int?,
    var readerRSSI: Int?,
    var description: String?,
    var isNCBLEIntentRequired: Boolean?,
    var isDoorOpened: Boolean?,
    var doorOpenTime: Long?,
    var isReaderTappingEnabled: Boolean?,
    var readerTypeString: String?,
    var readerType: Int?,
    var deviceType: String?,
    var readerModeOfOperationString: String?,
    var identifier: String?
) : Serializable
