/*
 * Carries a user's profile, company and buildings and converts them into the data-layer MeInfo,
 * with each nested entity converting itself.
 */
package com.brilatix.entities.theme

import com.brilatix.app.data.theme.entities.MeInfo
import com.brilatix.entities.shared.BuildingEntity
import com.brilatix.entities.shared.CompanyEntity
import java.io.Serializable

data class MeInfoEntity(
    val id: Long,
    val uuid: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val hidUserId: Int?,
    val stripeCustomerId: String?,
    val confirmed: Boolean?,
    val avatarUrl: String?,
    val defaultBuildingId : Long?,
    val company : CompanyEntity?,
    val buildings: List<BuildingEntity>?
) : Serializable {
    /**
     * Arguments go by position, so their order must match MeInfo's constructor; a null company or
     * building list stays null, and an empty list maps to an empty list.
     */
    fun toDataEntity(): MeInfo =
        MeInfo(
            id,
            uuid,
            email,
            firstName,
            lastName,
            hidUserId,
            stripeCustomerId,
            confirmed,
            avatarUrl,
            defaultBuildingId,
            company?.toDataEntity(),
            buildings?.map { it.toDataEntity() }
        )
}
