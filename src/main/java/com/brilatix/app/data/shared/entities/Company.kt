/*
 * Holds a company read from JSON and maps it field by field to CompanyEntity, with companyId
 * becoming id. The empty-string defaults apply only when a key is missing, and an explicit JSON
 * null stays null.
 */
package com.brilatix.app.data.shared.entities

import com.brilatix.entities.shared.CompanyEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Company(
    @Json(name = "id") var companyId: Long,
    @Json(name = "name") var name: String? = "",
    @Json(name = "__typename") var typename: String? = "",
    @Json(name = "uuid") var uuid: String? = ""
): Serializable {

    fun toDomainEntity(): CompanyEntity {
        return CompanyEntity(
                id = companyId,
                name = name,
                typename = typename,
                uuid = uuid
        )
    }
}
