package com.brilatix.app.data.homecontent.database.entities.homescreen

import com.brilatix.app.data.homecontent.entities.CategoryData

/**
 * Stored category holding its entries as CategoryInfoDb rows.
 */
class CategoryDataDb(
    var uuid: String = "",
    var name: String? = "",
    var contents: List<CategoryInfoDb>? = emptyList()
) {
    constructor(uuid: String, name: String?) : this(uuid, name, emptyList())

    /**
     * A null uuid becomes ""; null contents stay null rather than empty.
     */
    constructor(categoryData: CategoryData) : this(
        categoryData.uuid ?: "",
        categoryData.name,
        categoryData.contents?.map { CategoryInfoDb(it) }
    )

    /**
     * Entries are converted back one by one; contentEntryUuid is not carried into CategoryInfo.
     */
    fun toDataEntity(): CategoryData =
        CategoryData(
            uuid,
            name,
            contents?.map { it.toDataEntity() }
        )
}
