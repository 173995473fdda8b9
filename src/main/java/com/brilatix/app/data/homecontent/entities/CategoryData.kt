package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.CategoryDataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CategoryData(
    @Json(name = "uuid")
    val uuid: String? = "",

    @Json(name = "name")
    val name: String? = "",

    @Json(name = "contents")
    val contents: List<CategoryInfo>? = emptyList()
) : Serializable {

    /**
     * Null contents stay null rather than becoming an empty list; each element is mapped in order.
     */
    fun toDomainEntity() = CategoryDataEntity(
        uuid,
        name,
        contents?.map { it.toDomainEntity() }
    )
}
