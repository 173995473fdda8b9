package com.brilatix.app.data.homecontent.database.entities.homescreen

import com.brilatix.app.data.homecontent.entities.CategoryInfo

/**
 * Same shape as CategoryInfoDb plus buildingUuid, which nothing here sets or reads back.
 */
class PromotedCategoryInfoDb(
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
    var contentEntryUuid: String = "",
    var buildingUuid: String? = null
) {
    /**
     * buildingUuid is left null by this constructor; callers must assign it afterwards. A null
     * item uuid becomes "".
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
     * Neither contentEntryUuid nor buildingUuid reach the returned CategoryInfo.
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
