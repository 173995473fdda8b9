/*
 * Carries five nullable strings and copies them into UpdateBlockerWhitelabel unchanged, nulls
 * included.
 */
package com.brilatix.entities.updateblocker

import com.brilatix.app.data.updateblocker.entities.UpdateBlockerWhitelabel
import java.io.Serializable

data class UpdateBlockerWhitelabelEntity(
    val uuid: String?,
    val iosUrl: String?,
    val androidUrl: String?,
    val iconUrl: String?,
    val brandIdentifier: String?
) : Serializable {
    /**
     * Arguments go by position, so reordering either constructor would silently swap these
     * same-typed strings.
     */
    fun toDataEntity(): UpdateBlockerWhitelabel =
        UpdateBlockerWhitelabel(
            uuid,
            iosUrl,
            androidUrl,
            iconUrl,
            brandIdentifier
        )
}
