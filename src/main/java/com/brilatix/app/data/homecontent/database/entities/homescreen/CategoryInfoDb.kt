package com.brilatix.app.data.homecontent.database.entities.homescreen

import com.brilatix.app.data.homecontent.entities.CategoryInfo

/**
 * Stored entry of a category; contentEntryUuid is kept only on this side and is lost by
 * toDataEntity.
 */
class CategoryInfoDb(
    var uuid: String,
    var active: Boolean? = false,
    var type: String? = "",
    var title: String? = "",
    var subTitle: String? = "",
    var descriptionTitle: String? = "",
    var imageUrl: String? = "",
    var startAt: String? = "",
    var rsvpEnabled: Boolean? = false,
    var message: String? = "",
    var contentEntryUuid: String = ""
) {
    /**
     * categoryInfoUuid fills contentEntryUuid and defaults to "" when omitted. A null item uuid
     * also becomes "".
     */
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
     * Drops contentEntryUuid, so a round trip returns an equal CategoryInfo but the link is not
     * recoverable from it.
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
