/*
 * Holds a promoted home-screen item with the same columns and CategoryInfo mapping as
 * CategoryInfoDb, plus a building uuid column. Unlike CategoryInfoDb, its key is uuid alone, so an
 * item can appear only once in this table whatever entry it belongs to.
 */
package com.brilatix.app.data.homecontent.database.entities.homescreen

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.homecontent.entities.CategoryInfo

/**
 * Column names are mapped explicitly except for buildingUuid, which Room names after the property.
 */
@Entity(tableName = "home_screen_content_list_promoted_items")
class PromotedCategoryInfoDb(
    @PrimaryKey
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
    var contentEntryUuid: String = "",
    var buildingUuid: String? = null
) {
    /**
     * buildingUuid is not passed and stays null, and a null item uuid falls back to an empty
     * string.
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

    /**
     * contentEntryUuid and buildingUuid are not carried into CategoryInfo.
     */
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
