/*
 * Room row for the preferences table that mirrors the Preferences data entity field for field. It
 * is built from that entity through the secondary constructor and turned back through
 * toDataEntity.
 */
package com.brilatix.app.data.preferences.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.brilatix.app.data.preferences.entities.Preferences

@Entity(tableName = "preferences")
class PreferencesDb(
    @PrimaryKey
    var id: Long,
    var buildingId: Long?,
    var isEnabled: Boolean?,
    var title: String?,
    var description: String?
) {
    constructor(preferences: Preferences) : this(
        preferences.id,
        preferences.buildingId,
        preferences.isEnabled,
        preferences.title,
        preferences.description
    )

    fun toDataEntity(): Preferences = Preferences(
        id = id,
        buildingId = buildingId,
        isEnabled = isEnabled,
        title = title,
        description = description
    )
}
