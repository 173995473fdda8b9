/*
 * Holds one reward program provider record read from JSON with snake_case keys, and copies it
 * field for field into the domain RewardProgramProviderEntity; Moshi generates its adapter.
 */
package com.brilatix.app.data.wallet.entities

import com.brilatix.entities.wallet.RewardProgramProviderEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class RewardProgramProvider(
    @Json(name = "id")                  var id: Long?,
    @Json(name = "reward_program_id")   var rewardProgramId: Long?,
    @Json(name = "provider_program_id") var providerProgramId: String? = "",
    @Json(name = "provider_name")       var providerName: String? = "",
    @Json(name = "created_at")          var createdAt: String? = "",
    @Json(name = "updated_at")          var updatedAt: String? = "",
    @Json(name = "deleted_at")          var deletedAt: String? = "",
) : Serializable {
    /**
     * Arguments are passed by position, so their order must match the entity constructor's
     * parameter order.
     */
    fun toDomainEntity(): RewardProgramProviderEntity = RewardProgramProviderEntity(
        id, rewardProgramId, providerProgramId, providerName, createdAt, updatedAt, deletedAt
    )
}
