package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.HomeScreenContentEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class HomeScreenContent(
    @Json(name = "categories") val categories: List<CategoryData>? = null
) : Serializable {
    /**
     * Absent categories stay null; an empty list maps to an empty list.
     */
    fun toDomainEntity(): HomeScreenContentEntity {
        return HomeScreenContentEntity(
            categories?.map { it.toDomainEntity() }
        )
    }
}
