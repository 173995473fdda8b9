/*
 * Domain counterpart of DeviceAsSetupRequest. toDataEntity copies credentialId back for
 * serialization.
 */
package com.brilatix.mobileaccess.entities.mobileaccess

import java.io.Serializable

data class DeviceAsSetupRequestEntity(
    var credentialId: Any?
) : Serializable {
    fun toDataEntity() = DeviceAsSetupRequest(credentialId)
}
