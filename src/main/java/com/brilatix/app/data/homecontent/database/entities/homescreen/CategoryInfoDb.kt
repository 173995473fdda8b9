/*
 * Persists one item of a home-screen category and maps it to and from CategoryInfo. The secondary
 * constructor records the owning entry's uuid as contentEntryUuid, and toDataEntity returns every
 * other column.
 */
package com.brilatix.app.data.homecontent.database.entities.homescreen

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.brilatix.app.data.homecontent.entities.CategoryInfo

/**
 * The key pairs the item uuid with content_entry_uuid, so one item can be stored under several
 * entries, once per entry.
 */
@Entity(tableName = "home_screen_content_list_items", primaryKeys = ["uuid", "content_entry_uuid"])
class CategoryInfoDb(
    var uuid: String,
    var active: Boolean? = false,
    @ColumnInfo(name = "content_type")
    var type: String? = "",
    var title: String? = "",
    @ColumnInfo(name = "subtitle")
    var subTitle: String? = "",
    @ColumnInfo(name = "description_title")
    var descriptionTitle: String? = "",
    @ColumnInfo(name = "image_url")
    var imageUrl: String? = "",
    @ColumnInfo(name = "start_at")
    var startAt: String? = "",
    @ColumnInfo(name = "rsvp_enabled")
    var rsvpEnabled: Boolean? = false,
    var message: String? = "",
    @ColumnInfo(name = "content_entry_uuid")
    var contentEntryUuid: String = ""
) {
    /**
     * A null item uuid becomes an empty string. Leaving out categoryInfoUuid keeps the default
     * empty entry uuid, so all such items share that one entry key.
     */
    @Ignore
    constructor(
        item: CategoryInfo,
        categoryInfoUuid: String = "",
    ) : this(
        item.uuid ?: "",
        item.active,
        item.type,
        item.title,
        item.subTitle,
        item.descriptionTitle,
        item.imageUrl,
        item.startAt,
        item.rsvpEnabled,
        item.message,
        categoryInfoUuid
    )

    fun toDataEntity(): CategoryInfo {
        return CategoryInfo(
            uuid,
            active,
            type,
            title,
            subTitle,
            descriptionTitle,
            imageUrl,
            startAt,
            rsvpEnabled,
            message
        )
    }
}
