package com.brilatix.app.data.theme.entities

import com.brilatix.app.data.shared.entities.Building
import com.brilatix.app.data.shared.entities.Company
import com.brilatix.entities.theme.MeInfoEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The defaults apply only when a JSON key is absent; a key sent as null stays null. id and company
 * have no defaults, so every Kotlin caller must supply them.
 */
@JsonClass(generateAdapter = true)
data class MeInfo constructor(
    @Json(name = "id") var myId: Long,
    @Json(name = "uuid") var uuid: String? = "",
    @Json(name = "email") var email: String? = "",
    @Json(name = "first_name") var firstName: String? = "",
    @Json(name = "last_name") var lastName: String? = "",
    @Json(name = "hid_user_id") var hidUserIdval: Int? = 0,
    @Json(name = "stripe_customer_id") var stripeCustomerId: String? = "",
    @Json(name = "confirmed") var confirmedval: Boolean? = false,
    @Json(name = "avatar_url") var avatarUrl: String? = "",
    @Json(name = "default_building_id") var defaultBuildingId: Long? = 0L,
    @Json(name = "company") var company: Company?,
    @Json(name = "buildings") var buildings: List<Building>? = emptyList() ,
) : Serializable {

    /**
     * myId becomes id. A null company or buildings stays null instead of failing. Buildings are
     * converted one by one, and the list keeps its order.
     */
    fun toDomainEntity() = MeInfoEntity(
        id = this.myId,
        uuid = this.uuid,
        email = this.email,
        firstName = this.firstName,
        lastName = this.lastName,
        hidUserId = this.hidUserIdval,
        stripeCustomerId = this.stripeCustomerId,
        confirmed = this.confirmedval,
        avatarUrl = this.avatarUrl,
        defaultBuildingId = this.defaultBuildingId,
        company = this.company?.toDomainEntity(),
        buildings = this.buildings?.map { it.toDomainEntity() },
    )

}
