/*
 * Converts an optional list of category entities into HomeScreenContent by mapping each in order;
 * a null list stays null.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.HomeScreenContent
import java.io.Serializable

data class HomeScreenContentEntity(
    val categories: List<CategoryDataEntity>?
) : Serializable {
    fun toDataEntity() = HomeScreenContent(
        categories?.map { it.toDataEntity() }
    )
}
