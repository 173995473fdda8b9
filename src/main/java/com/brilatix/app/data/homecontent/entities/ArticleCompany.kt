/*
 * Carries an article's company as decoded from JSON and maps it field for field to
 * ArticleCompanyEntity. Only id is required. A missing name, uuid, statement_descriptor or
 * logo_url becomes an empty string, while an explicit JSON null stays null.
 */
package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.ArticleCompanyEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ArticleCompany(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String? = "",
    @Json(name = "uuid") val uuid: String? = "",
    @Json(name = "statement_descriptor") val statementDescriptor: String? = "",
    @Json(name = "logo_url") val logoUrl: String? = "",
): Serializable {
    fun toDomainEntity() = ArticleCompanyEntity(
        id = id,
        name = name,
        uuid = uuid,
        statementDescriptor = statementDescriptor,
        logoUrl = logoUrl,
    )
}
